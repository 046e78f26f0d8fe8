/*
 * Declares an interface with no members, so implementing it adds nothing.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui.newv;

public interface IUI_VCenter {
}
