/*
 * ServerErrorData looks these constants up by exact name through valueOf, so renaming one changes
 * which server codes parse.
 */
package alnovio;

public enum ErrorCode
{
	FacebookLogin,
	General,
	Login,
	OtherClientLogin,
	Redirect,
	Registration,
	ReLogin,
	UnknownApplicationError, 
	UnSupported,
	ValidateFacebook,
	ExistingAccount,
	ThirdPartyLogin,
	ThirdPartyLoginFailed,
	ThirdPartyLoginCanceled,
	GoogleLoginError,
	FacebookLoginError,
	
	CustomError
	
}
