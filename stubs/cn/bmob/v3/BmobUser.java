// Bmob user (cn.bmob.v3.BmobUser). Replacement (real work, storage described in Bmob): signUp
// stores a new user (the password as its SHA-256) unless the name is taken (code 202), login
// checks name and password (code 101 when wrong); both make the user the current one, which
// getCurrentUser gives (also after a restart) until the folder changes.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.SaveListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

public class BmobUser extends BmobObject
{
	private static final long serialVersionUID = 1L;

	private String username;
	private String password;

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	@Override
	String getTableName()
	{
		return "_User";
	}

	/**
	 * Unlike the Bmob SDK, which sends the new user to the Bmob server, this checks the name
	 * against the rows readTable gives and stores the row through write.
	 */
	public void signUp(Context context, final SaveListener listener)
	{
		try
		{
			if (username == null || username.isEmpty() || password == null || password.isEmpty())
			{
				Bmob.onMain(() -> listener.onFailure(304, "username or password is null."));
				return;
			}
			for (BmobObject o : readTable(context, "_User"))
			{
				if (username.equals(((BmobUser) o).username))
				{
					Bmob.onMain(() -> listener.onFailure(202, "username '" + username + "' already taken."));
					return;
				}
			}
			String plain = password;
			password = hash(plain);
			try
			{
				write(context);
			} finally
			{
				password = plain;
			}
			setCurrent(context, getObjectId());
			Bmob.onMain(() -> listener.onSuccess());
		} catch (final Exception e)
		{
			Bmob.onMain(() -> listener.onFailure(9015, e.toString()));
		}
	}

	/**
	 * Unlike the Bmob SDK, which checks the login on its server, this compares the password's
	 * SHA-256 with each stored row's hash.
	 */
	public void login(Context context, final SaveListener listener)
	{
		try
		{
			String h = password == null ? null : hash(password);
			for (BmobObject o : readTable(context, "_User"))
			{
				BmobUser u = (BmobUser) o;
				if (username != null && username.equals(u.username) && u.password.equals(h))
				{
					copyIdFrom(u);
					setCurrent(context, getObjectId());
					Bmob.onMain(() -> listener.onSuccess());
					return;
				}
			}
			Bmob.onMain(() -> listener.onFailure(101, "username or password incorrect."));
		} catch (final Exception e)
		{
			Bmob.onMain(() -> listener.onFailure(9015, e.toString()));
		}
	}

	public static BmobUser getCurrentUser(Context context)
	{
		try
		{
			File dir = Bmob.getLocalDir(context);
			File cur = new File(dir, "current_user");
			if (!cur.isFile())
			{
				return null;
			}
			String id = new String(Files.readAllBytes(cur.toPath()), StandardCharsets.UTF_8).trim();
			File row = new File(dir, "tables/_User/" + id + ".obj");
			return row.isFile() ? (BmobUser) read(row) : null;
		} catch (Exception e)
		{
			return null;
		}
	}

	private static void setCurrent(Context context, String objectId) throws Exception
	{
		File dir = Bmob.getLocalDir(context);
		dir.mkdirs();
		Files.write(new File(dir, "current_user").toPath(), objectId.getBytes(StandardCharsets.UTF_8));
	}

	private static String hash(String s) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
		{
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
