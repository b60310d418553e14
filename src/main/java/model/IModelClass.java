package model;

/**
 * A module's model class, registered under its name in ServiceManager.
 */
public interface IModelClass {
}
