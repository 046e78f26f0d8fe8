/*
 * Holds the intent extra key that LogoActivity forwards to HomeActivity.
 */
package cn.solrerio.powerremember;

public class CommonExtras {
    public final static String ExtraName_abhs = "ISABHS";
}
