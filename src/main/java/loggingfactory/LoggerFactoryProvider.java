/*
 * Supplies an SLF4J logger factory along with the fully qualified name of its class.
 */
package loggingfactory;

import org.slf4j.ILoggerFactory;

public interface LoggerFactoryProvider {

    /**
     * @return
     * 即工厂的单例或者工厂实例
     */
    ILoggerFactory getLoggerFactory();

    /**
     * @return
     * 工厂类的全限定名
     */
    String getLoggerFactoryClassStr();
}
