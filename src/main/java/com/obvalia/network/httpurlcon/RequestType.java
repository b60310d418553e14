/*
 * Source-retained annotation type whose two string constants name the HTTP GET and POST methods.
 */
package com.obvalia.network.httpurlcon;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestType {
    String GET = "GET";
    String POST = "POST";
}
