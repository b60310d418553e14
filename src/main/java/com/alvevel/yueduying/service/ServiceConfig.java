/*
 * An empty abstract class in the service package; it declares no fields or methods.
 */
package com.alvevel.yueduying.service;

public abstract class ServiceConfig {
}
