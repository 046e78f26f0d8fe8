package cn.elvonex.prUserSystem;

import cn.elvonex.qq.login.QQTencentLoginResult;

/**
 * Local store for the QQ login result, the QQ user JSON and the elvonex account id and key. Getters
 * may return null.
 */
public interface ILocalUserDataIO
{
	// 保存QQ用户登录时的信息
	public void saveQQLoginResult(QQTencentLoginResult qqLoginResult);

	// 获取QQ用户的openId，不在有效期内时返回空
	// 此验证也可返回空值，需要判断
	public String getValidQQOpenId();

	// 获取QQ用户的accessToken，如果返回不为空，就是存在
	// 此验证也可返回空值，需要判断
	public String getQQAccessToken();

	// 保存QQ用户的信息json形式
	public void saveQQUserJsonInfo(String json);

	// 获取QQ用户的信息json形式
	// 此验证也可返回空值，需要判断
	public String getQQUserJsonInfo();

	// 保存用户的id，即udedu帐号的id
	public void saveUserId(int userId);

	// 获取用户的id，即udedu帐号的id
	public int getUserId();

	// 保存用户的Key，即udedu帐号key
	public void saveUdUserKey(String udUserKey);

	// 获取用户的Key，即udedu帐号的key
	// 如果返回null，就无效
	public String getUdUserKey();
}
