/*
 * Declares an empty abstract base class with no members of its own.
 */
package cn.weldalor.push.service;

public 	abstract class PushBaseHolder {
}
