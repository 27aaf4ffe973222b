/*
 * Holds one button: a label, an action kind and one string parameter, built either from protocol
 * keys under a prefix or directly in code. getAction turns the stored kind into an Action that
 * uses param1 as its argument. That Action opens a browser link, shows a web-view dialog, exits
 * the app, notifies the server or finishes the activity. An Action passed to the third constructor
 * takes precedence over any action kind. Screen buttons are handed to getScreenButtonAction with
 * param1 parsed as an int.
 */
package com.telletia.infra.protocol.dataobjects;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.telletia.infra.application.AppGenManager;
import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.ui.components.DialogWebView;
import com.telletia.infra.ui.components.HelpWebViewClient;
import com.telletia.infra.utils.MyLog;

public class ButtonGenData extends DataObject
{
    public static final int SCREEN_TYPE_LOGIN = 1;
    public static final int SCREEN_TYPE_REGISTER = 2;
    public static final int SCREEN_TYPE_BUY_GOLD = 3;
    public static final int SCREEN_TYPE_GAME = 4;
    public static final int SCREEN_TYPE_LOGIN_OPTIONS = 7;
    public static final int SCREEN_TYPE_LOGIN_REGISTER = 8;
    public static final int SCREEN_TYPE_BUY_DIAMOND = 9;
    
	/**
	 * Typed as Enum rather than ButtonActions because getActionEnumByString is protected and an
	 * override may return another enum; getAction only acts on ButtonActions values and returns
	 * null for anything else.
	 */
	public Enum actionType;
	public String text;
	public String param1;
	
	/**
	 * Set only by the third constructor, which leaves actionType null; when present, getAction
	 * returns it unchanged.
	 */
	protected Action btnAction;
	
	public static enum ButtonActions
	{
	    Close, Link, LinkExit, InAppLink, InAppHelpLink, Screen, Exit, Notify, CloseScreen
	}
	
	/**
	 * Reads <prefix>Action, <prefix>Text and <prefix>Param1, so with prefix "B0." the keys are
	 * "B0.Action", "B0.Text" and "B0.Param1". Param1 is read with null as its third argument, so
	 * param1 may be null for actions that do not use it.
	 */
	public ButtonGenData(StringProtocol protocol, String prefix, EnumWrapperGen enumWrapper) throws Exception
	{
		super(protocol, prefix, enumWrapper);
		
		String key = null;
		
		key = prefix + "Action";
		actionType = getActionEnumByString(protocol.getKeyString(key, true));
		
		key = prefix + "Text";
		text = protocol.getKeyString(key, true);
		
		key = prefix + "Param1";
		param1 = protocol.getKeyString(key, false, null);
	}
	
	public ButtonGenData(ButtonActions action, String text, String param1)
	 {
	     super(new EnumWrapperGen(EnumWrapperGen.DataTypes.BUTTON));
	     
	     this.actionType = action;
	     this.text = text;
	     this.param1 = param1;
     }
	
	public ButtonGenData(Action btnAction, String text, String param1) 
	{
	     super(new EnumWrapperGen(EnumWrapperGen.DataTypes.BUTTON));
	     
	     this.btnAction = btnAction;
	     this.text = text;
	     this.param1 = param1;
    }

	/**
	 * Matches the name exactly and case-sensitively: "Link" gives Link, while "link" or an unknown
	 * name gives null. The button then parses without error, and getAction later returns null for
	 * it.
	 */
	protected Enum getActionEnumByString(String actionType)
	{
		Enum returnVal = null;
		
		try
		{
		    returnVal = ButtonActions.valueOf(actionType);
		}
		catch (IllegalArgumentException e)
		{
		    // unknown action names leave the action unset
		}
		
		return returnVal;
	}
	
	public Action getAction(final Activity activity, final AppGenManager appManager)
	{
	    Action action = null;
	    
	    // A supplied Action wins, so a button built from an Action never looks at actionType.
	    if (btnAction != null)
	    {
	        action = btnAction;
	    }
	    
	    else if (actionType != null && actionType instanceof ButtonActions)
	    {
    	    // Close has no case here, so a Close button yields a null action, just as a null or
    	    // non-ButtonActions kind does.
    	    switch ((ButtonActions)actionType)
    		{
	    		case Link:
	    		{
	    		    // Opens param1 with ACTION_VIEW; if no activity can handle the intent, the
	    		    // exception is logged and nothing else happens.
	    		    action = new Action (false)
	                {    
	        			protected boolean runAction()
	        			{
	        				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param1));
	        				
	        				try 
	        				{
	        					activity.startActivity(intent);
	        				} 
	        				
	        				catch (ActivityNotFoundException exception) 
	        				{
	        				    MyLog.printException(this, exception);
	        				}
	        				
	        				return false;
	        			}
	    		    };
	        		break;
	    		}
	    		
	    		case LinkExit:
	    		{
	    		    action = new Action (false)
	                {    
	        			protected boolean runAction()
	        			{
	        				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(param1));
	        				
	        				try 
	        				{
	        					activity.startActivity(i);
	        				} 
	        				
	        				catch (ActivityNotFoundException exception) 
	        				{
	        				    MyLog.printException(this, exception);
	        				}
	        				// Placed after the try/catch, so the app exits even when the link
	        				// could not be opened.
	        				appManager.exitApp(activity,false);
	        				return false;
	        			}
	    		    };
	        		break;
	    		}
	    		
	    		case InAppLink:
	    		{
	    		    action = new Action(false)
	                {    
	        			protected boolean runAction()
	        			{
	        			    final DialogWebView dialogWebView = new DialogWebView(activity, Uri.parse(param1).toString(), null, null);
	        				dialogWebView.show();
	        				
	        				return false;
	        			}
	    		    };
	        		break;
	    		}
	   
	    		case InAppHelpLink:
	    		{
	    		    action = new Action(false)
                    {    
                        protected boolean runAction()
                        {
                            final DialogWebView dialogWebView = new DialogWebView(activity, Uri.parse(param1).toString(), null, null);
                            // Same dialog as InAppLink, but with a HelpWebViewClient that is given
                            // both the dialog and the app manager.
                            dialogWebView.setWebViewClient(new HelpWebViewClient(dialogWebView, appManager));
                            dialogWebView.show();
                            
                            return false;
                        }
                    };
                    break;
	    		}
   
	    		case Screen:
	    		{
	    		    // Parsed when getAction is called, not when the button is pressed, so a null
	    		    // or non-numeric param1 throws NumberFormatException out of getAction itself.
	    		    final int screenType = Integer.parseInt(param1);
	    		    action = getScreenButtonAction(activity, appManager, screenType);
	    		    break;
	    		}
	    		
	    		case Exit:
	    		{
	    		    action = new Action(false)
	                {    
	        			protected boolean runAction()
	        			{	
	        			    appManager.exitApp(activity,false);
	        				return false;
	        			}
	    		    };
	        		break;
	    		}
	    		
	    		case Notify:
                {
                    action = new Action(false)
                    {    
                        protected boolean runAction()
                        {   
                            appManager.getApi().serverNotify(param1);
                            return false;
                        }
                    };
                    break;
                }
	    		
	    		case CloseScreen:
                {
                    action = new Action(false)
                    {    
                        protected boolean runAction()
                        {   
                            // Finishes only the activity passed to getAction, unlike Exit, which
                            // calls exitApp.
                            activity.finish();
                            return false;
                        }
                    };
                    break;
                }
    		}	    
	    }
		
		return action;
	}
	
	/**
	 * Returns null here, so a Screen button gets no action unless a subclass overrides this
	 * method.
	 */
	public Action getScreenButtonAction(Activity activity, AppGenManager appManager, int screenType)
	{
	    return null;
	}
	
	@Override
	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		
		// Prints null for buttons built from an Action, because that constructor never sets
		// actionType.
		sb.append("action = " + actionType);
		sb.append("\n");
		sb.append("text = " + text);
		sb.append("\n");
		sb.append("param1 = " + param1);
		sb.append("\n");
		sb.append("----\n");
	}
}
