/*
 * Screen-delegated work: refresh local or server privileges, upload them, reset a counter.
 */
package com.obvinex.permit.uis.meiniufunctionmanagercenter;

public interface IProccessor_FunctionsManageCenter
{
    void freashData_funcs_Local();

    void freashServer();

    void saveFuncs2Server();

    void resetSertverSuccessTimesto0();
    
}
