/*
 * Lets the registration screen pass name, password and email on.
 */
package com.obvinex.permit.uis.reg;

public interface IProccessor_Reg {
	void reg(String userName, String pwd, String email);
}
