/*
 * Empty public class with no fields or methods in this package.
 */
package cn.elvonex.prUserSystem;

public class Conf {
}
