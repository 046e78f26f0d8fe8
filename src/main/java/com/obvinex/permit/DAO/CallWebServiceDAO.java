package com.obvinex.permit.DAO;

import com.google.gson.JsonSyntaxException;
import com.obvinex.permit.entity.ActivateInfo;
import com.obvinex.permit.entity.ClientRequest;
import com.obvinex.permit.entity.ResourceDataOfUser;
import com.obvinex.permit.entity.ResourceRequest;
import com.obvinex.permit.entity.UserClientEvent;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.entity.VersionInfo;
import com.obvinex.permit.entity.VersionTooLowException;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Client-side contract for the web service calls, with one method per server operation.
 */
public interface CallWebServiceDAO {

	/**
	 * 修复设备码
	 * 
	 * @param type
	 *            类型
	 * @param userId
	 *            微信OPenID
	 * @param deviceCode
	 *            设备码
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws Exception
	 */
	public String updateDeviceCode(int type, String userId, String deviceCode) throws IOException, XmlPullParserException, Exception;

	/**
	 * 同步用户信息
	 * 
	 * @param userInfo
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws Exception
	 */
	public String updateUserInfo(UserInfo userInfo) throws IOException, XmlPullParserException, Exception;

	/**
	 * 设置用户UserInfo用户Icon服务端图标
	 * 
	 * @param userInfo
	 *            用户对象
	 * @throws Exception
	 */
	public String updateUserIcon(UserInfo userInfo) throws Exception;

	/**
	 * 通过设置备的deviceCode来进行登录，
	 * 
	 * @param deviceCode
	 *            设备码
	 * @return 用户对象
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws JsonSyntaxException
	 * @throws ClassNotFoundException
	 * @throws Exception
	 */
	public UserInfo doLoginByDeviceCode(String deviceCode) throws IOException, XmlPullParserException, JsonSyntaxException, ClassNotFoundException, Exception;

	/**
	 * 用型没有注册时注册用户信息
	 * 
	 * @param user
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws JsonSyntaxException
	 * @throws ClassNotFoundException
	 * @throws Exception
	 */
	public UserInfo createUser(UserInfo user) throws IOException, XmlPullParserException, JsonSyntaxException, ClassNotFoundException, Exception;

	/**
	 * @param type
	 * @param userName
	 * @param password
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws JsonSyntaxException
	 * @throws ClassNotFoundException
	 * @throws Exception
	 */
	public UserInfo doLogin(int type, String userName, String password) throws IOException, XmlPullParserException, JsonSyntaxException, ClassNotFoundException, Exception;

	/**
	 * 用户登录
	 * 
	 * @param userName
	 * @param password
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws JsonSyntaxException
	 * @throws ClassNotFoundException
	 * @throws Exception
	 */
	public UserInfo doLogin(String userName, String password) throws IOException, XmlPullParserException, JsonSyntaxException, ClassNotFoundException, Exception;

	/**
	 * 同步用户UserInfo-Score-积分
	 * 
	 * @param userId
	 *            此为openId
	 * @param score
	 *            积分分数
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws Exception
	 */
	public String updateUserInfoScore(String userId, int score) throws IOException, XmlPullParserException, Exception;

	/**
	 * 把用户的微信openId存在服务器上
	 * 
	 * @param userId
	 *            ，此为用户openId
	 * @param type
	 *            用户登录类型
	 * @param openid
	 *            此为openId
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws Exception
	 */
	public String bundleUserOpenid(String userId, int type, String openid) throws IOException, XmlPullParserException, Exception;

	/**
	 * 上传激活数据到服务器
	 * 
	 * @param type
	 *            传送的数据种类
	 * @param userId
	 *            用户标识码
	 * @param activateCode
	 *            激活码内容
	 * @param activateTime
	 *            激活时间
	 * @param data
	 *            传输到服务器的内容
	 * @throws Exception
	 */
	public String uploadActivate(String userId, int type, String activateCode, int activateTime, List<String> data) throws Exception;

	/**
	 * 把激活信息上传到服务器
	 * 
	 * @param activateInfo
	 *            激活对象
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws Exception
	 */
	public String activateFunction(ActivateInfo activateInfo) throws IOException, XmlPullParserException, Exception;

	/**
	 * 查询Activate记录从服务端
	 * 
	 * @param userId
	 *            用户标识
	 * @param type
	 *            数据种类
	 * @param page
	 *            第n页
	 * @param userName
	 *            用户名
	 * @return 查询到的结果
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws JsonSyntaxException
	 * @throws ClassNotFoundException
	 * @throws Exception
	 */
	public List<ActivateInfo> queryActivateInfo(String userId, int type, int page, String userName) throws IOException, XmlPullParserException, JsonSyntaxException, ClassNotFoundException, Exception;

	/**
	 * 根据ResourceRequest查询到资源信息的信息内容在客户端调用
	 * 
	 * @param resourceRequest
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws VersionTooLowException
	 * @throws Exception
	 */
	public List<ResourceDataOfUser> queryServerResourceByClassStr(ResourceRequest resourceRequest) throws IOException, XmlPullParserException, VersionTooLowException, Exception;

	/**
	 * 上传VersionInfo来检测版本信息
	 * 
	 * @param versionInfo
	 *            客户端发送的对象
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws Exception
	 */
	public String checkVersion(VersionInfo versionInfo) throws IOException, XmlPullParserException, Exception;

	/**
	 * 客户端发送请求到服务器处理
	 * 
	 * @param c
	 *            客户端发送的对象
	 * @throws Exception
	 */
	public String clientRequest(ClientRequest c) throws Exception;

	/**
	 * 上传客户端的View点击信息记录
	 * 
	 * @param userClientEvent
	 *            用户操作信息
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws Exception
	 */
	public String uploadUserClientEvent(UserClientEvent userClientEvent) throws IOException, XmlPullParserException, Exception;

}
