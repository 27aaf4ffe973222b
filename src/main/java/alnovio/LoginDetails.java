/*
 * Holds login credentials and per-method ids, and writes each change through CacheManager.INSTANCE
 * under a fixed key so the values persist. Each setter that persists does so the same way: null
 * removes the key, and any other string is stored. getLoginStatus turns the current method number
 * into a LoginStatus by checking the fields that method needs. toIntent packs the current values
 * into an Intent. Method numbers 1 and 3 each own a uid field, and method 2 uses the account id
 * and signature.
 */
package alnovio;

import android.content.Intent;

public class LoginDetails
{
  private static final String TAG = LoginDetails.class.getSimpleName();
  private String loginName;
  private String password;
  /**
   * -1 means no method has been chosen: toIntent then returns null, and getLoginStatus gives NONE.
   */
  private int loginMethod = -1;
  private String facebookUid;
  private String googlePlusUid;
  private String accountId;
  private String signature;
  private String guestAccountId;
  private String guestSignature;

  public LoginStatus getLoginStatus()
  {
    return computeLoginStatus(getLoginMethod());
  }

  public String getAccountId()
  {
    return this.accountId;
  }

  public String getFacebookUid()
  {
    return this.facebookUid;
  }

  public String getGooglePlusUid()
  {
    return this.googlePlusUid;
  }

  public String getGuestAccountId()
  {
    return this.guestAccountId;
  }

  public String getGuestSignature()
  {
    return this.guestSignature;
  }

  public int getLoginMethod()
  {
    return this.loginMethod;
  }

  public String getLoginName()
  {
    return this.loginName;
  }

  public String getPassword()
  {
    return this.password;
  }

  public String getSignature()
  {
    return this.signature;
  }

  /**
   * Drops the uid for method 1 or 3, while other numbers only log. The account id and signature
   * are dropped as well, but only when method is the current one; for example, clearing 1 while
   * the current method is 2 keeps them. The method number itself is left unchanged.
   */
  public void clearLoginMethod(int method)
  {
    switch (method)
    {
    default:
      Logger.log(TAG, new Object[] { "unknown login method" });
      break;
    case 1:
      setFacebookUid(null);
      break;
    case 3:
      setGooglePlusUid(null);
    }
    if (getLoginMethod() != method)
      return;
    setAccountId(null);
    setSignature(null);
  }

  /**
   * Stores the guest pair only when both values are given and no guest pair is held yet, and then
   * returns true. Passing both as null clears them from memory and the cache and returns false.
   * Any other combination changes nothing.
   */
  public boolean setGuestAccount(String accountId, String signature)
  {
    boolean stored = false;
    if ((accountId != null) && (signature != null) && (this.guestAccountId == null) && (this.guestSignature == null))
    {
      stored = true;
      this.guestAccountId = accountId;
      CacheManager.INSTANCE.putString("Guest Account id", accountId);
      this.guestSignature = signature;
      CacheManager.INSTANCE.putString("Guest Signature", signature);
    }
    else if ((accountId == null) && (signature == null))
    {
      CacheManager.INSTANCE.remove("Guest Account id");
      this.guestAccountId = null;
      CacheManager.INSTANCE.remove("Guest Signature");
      this.guestSignature = null;
    }
    return stored;
  }

  /**
   * A negative method removes the stored key; any other value is stored as decimal text, so 2
   * becomes "2".
   */
  public void saveLoginMethod(int method)
  {
    setLoginMethod(method);
    if (method < 0)
      CacheManager.INSTANCE.remove("Login method");
    else
      CacheManager.INSTANCE.putString("Login method", Integer.toString(method));
  }

  /**
   * Changes only the field; saveLoginMethod also persists it.
   */
  public void setLoginMethod(int method)
  {
    this.loginMethod = method;
  }

  public void setSignature(String signature)
  {
    this.signature = signature;
    if (signature == null)
      CacheManager.INSTANCE.remove("Signature");
    else
      CacheManager.INSTANCE.putString("Signature", signature);
  }

  /**
   * Method 0 needs a non-empty name and password, and method 1 needs a uid plus LoginManager
   * support, failing as EXIST_NOT_VALID rather than NONE. Any number without a case, including -1,
   * gives NONE.
   */
  private LoginStatus computeLoginStatus(int method)
  {
    Logger.debug(TAG, new Object[] { "getDetailsStatus()" });
    switch (method)
    {
    default:
      return LoginStatus.NONE;
    case 0:
      Logger.debug(TAG, new Object[] { ">>> loginMethod=LOGIN_METHOD_REGULAR" });
      if ((getLoginName() != null) && (getLoginName().length() > 0) && (getPassword() != null) && (getPassword().length() > 0))
      {
        Logger.debug(TAG, new Object[] { ">>>>> LoginDetailsStatus=EXIST_VALID" });
        return LoginStatus.EXIST_VALID;
      }
      Logger.debug(TAG, new Object[] { ">>>>> LoginDetailsStatus=NONE" });
      return LoginStatus.NONE;
    case 1:
      Logger.debug(TAG, new Object[] { ">>> loginMethod=LOGIN_METHOD_FACEBOOK" });
      if ((getFacebookUid() != null) && (LoginManager.isLoginMethodSupported(1)))
      {
        Logger.debug(TAG, new Object[] { ">>>>> LoginDetailsStatus=EXIST_VALID" });
        return LoginStatus.EXIST_VALID;
      }
      Logger.debug(TAG, new Object[] { ">>>>> LoginDetailsStatus=EXIST_NOT_VALID" });
      return LoginStatus.EXIST_NOT_VALID;
    case 3:
      Logger.debug(TAG, new Object[] { ">>> loginMethod=LOGIN_METHOD_GOOGLE_PLUS" });
      if ((LoginManager.isLoginMethodSupported(3)) && (getGooglePlusUid() != null))
        return LoginStatus.EXIST_NOT_VALID;
      return LoginStatus.EXIST_VALID;
    case 2:
    }
    // Case 2 is empty and last, so only method 2 leaves the switch and reaches this check, which
    // needs both a signature and an account id.
    Logger.debug(TAG, new Object[] { ">>> loginMethod=LOGIN_METHOD_GUEST" });
    if ((getSignature() != null) && (getAccountId() != null))
    {
      Logger.debug(TAG, new Object[] { ">>>>> LoginDetailsStatus=EXIST_VALID" });
      return LoginStatus.EXIST_VALID;
    }
    Logger.debug(TAG, new Object[] { ">>>>> LoginDetailsStatus=NONE" });
    return LoginStatus.NONE;
  }

  public void setAccountId(String accountId)
  {
    this.accountId = accountId;
    if (accountId == null)
      CacheManager.INSTANCE.remove("Account id");
    else
      CacheManager.INSTANCE.putString("Account id", accountId);
  }

  /**
   * Only methods 1 and 3 carry a uid; other numbers are logged and nothing is stored.
   */
  public void setLoginUid(int method, String uid)
  {
    switch (method)
    {
    default:
      Logger.log(TAG, "LoginMethod is not supported!!");
      break;
    case 1:
      setFacebookUid(uid);
      break;
    case 3:
      setGooglePlusUid(uid);
    }
  }

  private void setFacebookUid(String uid)
  {
    this.facebookUid = uid;
    if (uid == null)
      CacheManager.INSTANCE.remove("FB uid");
    else
      CacheManager.INSTANCE.putString("FB uid", uid);
  }

  private void setGooglePlusUid(String uid)
  {
    this.googlePlusUid = uid;
    if (uid == null)
      CacheManager.INSTANCE.remove("GP uid");
    else
      CacheManager.INSTANCE.putString("GP uid", uid);
  }

  public void setLoginName(String loginName)
  {
    this.loginName = loginName;
    if (loginName == null)
      CacheManager.INSTANCE.remove("Login name");
    else
      CacheManager.INSTANCE.putString("Login name", loginName);
  }

  public void setPassword(String password)
  {
    this.password = password;
    if (password == null)
      CacheManager.INSTANCE.remove("Password");
    else
      CacheManager.INSTANCE.putString("Password", password);
  }

  /**
   * Returns null while no method is chosen. The account id, even when null, and the method are
   * always added. A uid is added only for its own method, so method 1 adds the Facebook uid but
   * not the Google Plus uid. The login name and signature are added only when set.
   */
  public Intent toIntent()
  {
    Intent intent = null;
    if (this.loginMethod == -1)
      return intent;
    intent = new Intent("com.telletia.widget.UpdateLoginDetailes");
    intent.putExtra("Account id", this.accountId);
    intent.putExtra("Login method", this.loginMethod);
    switch (this.loginMethod)
    {
    case 1:
      if (this.facebookUid != null)
        intent.putExtra("FB uid", this.facebookUid);
      break;
    case 3:
      if (this.googlePlusUid != null)
        intent.putExtra("GP uid", this.googlePlusUid);
      break;
    default:
      break;
    }
    if (this.loginName != null)
      intent.putExtra("Login name", this.loginName);
    if (this.signature != null)
      intent.putExtra("Guest Signature", this.signature);
    return intent;
  }
}
