package com.obvinex.permit.uis.login;

/**
 * 
 * 表达具备该接口的类是 有能力登录美牛账户的 <br>
 * 
 */
public interface IUI_Login
{

}
