/*
 * Empty interface that declares no methods.
 */
package cn.solrerio.powerremember.uis.home;

public interface IUI_Home {

}
