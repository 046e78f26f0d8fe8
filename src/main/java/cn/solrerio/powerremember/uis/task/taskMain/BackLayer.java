/*
 * Declares an empty class with no fields or methods.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

public class BackLayer {

}
