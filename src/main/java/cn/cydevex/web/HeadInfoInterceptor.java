package cn.cydevex.web;

/** A host's hook on the header info a page gets; WebBridge takes one and calls nothing on it. */
public interface HeadInfoInterceptor {
}
