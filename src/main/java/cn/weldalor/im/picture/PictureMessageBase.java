/*
 * Empty abstract base class with no members of its own.
 */
package cn.weldalor.im.picture;

public abstract class PictureMessageBase {
}
