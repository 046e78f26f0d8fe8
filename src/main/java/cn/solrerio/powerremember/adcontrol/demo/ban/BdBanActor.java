/*
 * Empty public class with no fields, methods or behavior.
 */
package cn.solrerio.powerremember.adcontrol.demo.ban;

public class BdBanActor {
}
