/*
 * Static helpers for the push client's messaging. They build JSON request bodies whose fields
 * depend on a MessageType, number outgoing messages with a shared counter, and turn server
 * acknowledgement JSON into Event objects. Other helpers deliver events to listeners held in a
 * caller-owned map of Context to listener list, which addEvent fills and processEvent walks. The
 * rest fetch an HTTP GET body, read registered domains from DataStore, find the highest running
 * versioned push service, and derive a device id from the IMEI or Wi-Fi MAC. Only generateMsgId
 * touches the class's mutable static state, the messageSeq counter.
 */
package com.netease.pushservice.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.pushservice.core.MessageType;
import com.netease.pushservice.event.Event;
import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.event.EventType;
import com.netease.pushservice.event.Payload;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONException;

public class MessageUtils {
	
	private static final String tag = Logger.getTag(MessageUtils.class);
	/**
	 * Shared by every generateMsgId call. It advances after each id it issues and goes back to 0
	 * once it reaches Long.MAX_VALUE, so ids never carry a negative number.
	 */
	private static long messageSeq = 0;
	
	/**
	 * Returns a wait in roughly [multiple/2, multiple). For example, with multiple 1000, a draw of
	 * 0.2 becomes 0.7 and gives 700, and a draw of 0.8 gives 800. Zero yields 0, and a negative
	 * multiple yields a negative wait.
	 */
	public static int randomWaitTime(int multiple) {
		Logger.debug(tag, "randomWaitTime()...");
		double value = new Random().nextDouble();
		// shift into [0.5, 1.0) so the wait is at least half of the given multiple
		if(value < 0.5) {
			value = value + 0.5;
		}
		// The cast truncates toward zero, so 0.75 * 7 = 5.25 becomes 5.
		int waitTime = (int)(value * multiple);
		Logger.debug(tag, "generate a random long number : " + waitTime);
		return waitTime;
	}
	
	/**
	 * Each id is a one-letter prefix for the type followed by the counter. For example, with
	 * messageSeq at 7 a bind message gets "b7" and the counter moves to 8. Any other type, such as
	 * ack or reconnect, returns null and leaves the counter unchanged.
	 */
	public static String generateMsgId(MessageType msgType) {
		Logger.debug(tag, "generateMsgId()...");
		String msgId = null;
		// The check runs before the value is used, so Long.MAX_VALUE itself never appears in an
		// id.
		if(messageSeq == Long.MAX_VALUE) {
			messageSeq = 0;
		} 
		switch(msgType) {
		case register:
			msgId = "r" + messageSeq++;
			break;
		case bind:
			msgId = "b" + messageSeq++;
			break;
		case cancel_bind:
			msgId = "c" + messageSeq++;
			break;
		case ordinary:
			msgId = "s" + messageSeq++;
			break;
		case reportInfo:
			msgId = "i" + messageSeq++;
			break;
		default:
			Logger.debug(tag, "error message type to generate message id.");
			break;
		}
		return msgId;
	}
	
	/**
	 * Joins the topic and msgType.toString() with a slash, so a topic "abc" with a type whose
	 * string is "register" gives "abc/register". A null topic appends the text "null".
	 */
	public static String transformTopic(MessageType msgType, String topic) {
		Logger.debug(tag, "transformTopic()...");
		StringBuffer topicName = new StringBuffer();
		topicName.append(topic).append("/")
				 .append(msgType.toString());
		return topicName.toString();
	}

	/**
	 * The layout of params depends on type. Too short an array throws
	 * ArrayIndexOutOfBoundsException, which is not caught, since only JSONException is caught per case.
	 */
	public static String buildJsonData(MessageType type, Map fields, Set values, String... params) {
		// Entries from fields go in first, as strings, so a later type-specific put with the same
		// key overwrites them. A null key or value in fields throws NullPointerException from
		// toString, and only JSONException is caught.
		Logger.debug(tag, "transformJSONData()...");
		JSONObject messageInfo = new JSONObject();
		if(fields != null) {
			for(Iterator it = fields.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry)it.next();
				try {
					messageInfo.put(entry.getKey().toString(), entry.getValue().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		String[] parameter = null;
		if(values != null) {
		    // toArray into a String[] throws ArrayStoreException if the set holds a non-String
		    // element.
		    parameter = (String[])values.toArray(new String[values.size()]);
		}
		// semicolon-separated join of the given values
		String value = "";
		if(parameter != null) {
			// Values {"a","b","c"} give "a;b;c", in the set's iteration order. An empty set leaves
			// "" while parameter is non-null, so reconnect and offline still add users as "".
			for(int i = 0; i < parameter.length; i++) {
				if(i == parameter.length - 1) {
					value = value + parameter[i];
				} else {
					value = value + parameter[i] + ";";
				}
			}
		}
		switch(type) {
		case register:
		case bind:
			try {
				messageInfo.put("deviceId", params[0]);
				messageInfo.put("deviceModel", params[1]);
				messageInfo.put("osVersion", params[2]);
				messageInfo.put("sdkVersion", params[3]);
				messageInfo.put("productVersion", params[4]);
				messageInfo.put("productKey", params[5]);
				messageInfo.put("msgId", params[6]);
				// register needs at least 7 params and bind at least 12, since bind reads five
				// more after msgId.
				if(type == MessageType.bind) {
					messageInfo.put("user", params[7]);
					messageInfo.put("timestamp", params[8]);
					messageInfo.put("signature", params[9]);
					messageInfo.put("nonce", params[10]);
					messageInfo.put("expire_time",params[11]);
				}
			} catch(JSONException e) {
				Logger.error(tag, "add register|bind message failed--> JSON exception ", e);
			}
			break;
		// Here params[0] is a flag rather than a field, and at least 9 params are needed. When the
		// flag equals "yes", nonce is dropped after being added. A null params[0] throws
		// NullPointerException.
		case reg_bind:
			try {
				messageInfo.put("user", params[1]);
				messageInfo.put("deviceId", params[2]);
				messageInfo.put("timestamp", params[3]);
				messageInfo.put("msgId", params[4]);
				messageInfo.put("signature", params[5]);
				messageInfo.put("productKey", params[6]);
				messageInfo.put("nonce", params[7]);
				messageInfo.put("expire_time",params[8]);
				if(params[0].equals("yes") && messageInfo.has("nonce")) {
					messageInfo.remove("nonce");
				}
			} catch (JSONException e) {
				Logger.error(tag, "add reg_bind message failed--> JSON exception ", e);
			}
			break;
		case cancel_bind:
			try {
				messageInfo.put("user", params[0]);
				messageInfo.put("msgId", params[1]);
				messageInfo.put("deviceId", params[2]);
			} catch (JSONException e) {
				Logger.error(tag, "add cancel_bind message failed --> JSON exception ", e);
			}
			break;
			
		// ordinary and reportInfo send the same three fields in the same order.
		case ordinary:
			try {
				messageInfo.put("msgId", params[0]);
				messageInfo.put("domain", params[1]);
				messageInfo.put("deviceId", params[2]);
			} catch (JSONException e) {
				Logger.error(tag, "add ordinary message failed --> JSON exception ", e);
			}
			break;
		case reportInfo:
			try {
				messageInfo.put("msgId", params[0]);
				messageInfo.put("domain", params[1]);
				messageInfo.put("deviceId", params[2]);
			} catch (JSONException e) {
				Logger.error(tag, "add report information message failed --> JSON exception ", e);
			}
			break;
		// Unlike reconnect2, users comes from the joined values, and it is added only when values
		// was non-null.
		case reconnect:
			try {
				messageInfo.put("deviceId", params[0]);
				messageInfo.put("broadcast", params[1]);
				messageInfo.put("attachment", params[2]);
				if(parameter != null) {
					messageInfo.put("users", value);
				}
			} catch(JSONException e) {
				Logger.error(tag, "add reconnect message failed --> JSON exception ", e);
			}
			break;
			
		// An empty string omits the key, so params[1] to params[3] must be non-null or equals
		// throws NullPointerException. Here users comes from params[3], not from values.
		case reconnect2:
			try {
				messageInfo.put("deviceId", params[0]);
				if(!params[1].equals("")) {
					messageInfo.put("broadcast", params[1]);
				}
				if(!params[2].equals("")) {
					messageInfo.put("attachment", params[2]);
				}
				if(!params[3].equals("")) {
					messageInfo.put("users", params[3]);
				}
			} catch(JSONException e) {
				Logger.error(tag, "add reconnect2 message failed --> JSON exception ", e);
			}
			break;
		case uninstall:
			try {
				messageInfo.put("deviceId", params[0]);
				// With null values, domains is sent as "".
				messageInfo.put("domains", value);
			} catch (JSONException e) {
				Logger.error(tag, "add uninstall message failed --> JSON exception ", e);
			}
			break;
		case verify:
			try {
				messageInfo.put("key", params[0]);
				messageInfo.put("platform", params[1]);
			} catch (JSONException e) {
				Logger.error(tag, "add verify message failed --> JSON exception ", e);
			}
			break;
		// msgIds is the semicolon join of values. The array still needs 3 elements, with params[2]
		// set to null to leave out the timestamp.
		case ack:
			try {
				messageInfo.put("user", params[0]);
				messageInfo.put("msgIds", value);
				messageInfo.put("types", params[1]);
				if(params[2] != null) {
					messageInfo.put("timestamp", params[2]);
				} 
			} catch(JSONException e) {
				Logger.error(tag, "add ack message failed --> JSON exception ", e);
			}
			break;
		case offline:
			try {
				messageInfo.put("deviceId", params[0]);
				messageInfo.put("broadcast", params[1]);
				messageInfo.put("attachment", params[2]);
				if(parameter != null) {
					messageInfo.put("users", value);
				}
			} catch(JSONException e) {
				Logger.error(tag, "add offline message failed --> JSON exception ", e);
			}
			break;
		// These system event types carry only a code, taken from params[0].
		case service_connect:
		case service_connect_failed:
		case service_disconnect:
		case service_send_failed:
		case service_heartbeat_failed:
			try {
				messageInfo.put("code",params[0]);
			} catch (JSONException e) {
				Logger.error(tag, "add service_event message failed --> JSON exception ", e);
			}
			break;
		default:
			Logger.debug(tag, "error message type");
		}
		// For a type with no case, the result holds only the fields entries.
		return messageInfo.toString();
	}
	
	
	
	 /**
	  * Sends a GET with a 5 s connect timeout and a 3 s read timeout, and concatenates lines
	  * without separators, so line breaks are lost. On any exception it logs and returns whatever
	  * was read so far, which is "" if nothing was read.
	  */
	 public static String getHttpResponse(String url) {
     	Logger.debug(tag, "getHttpResponse()...");
     	String result = "";
     	HttpURLConnection conn = null;
     	try {
     		URL request = new URL(url);
     		conn = (HttpURLConnection)request.openConnection();
     		conn.setConnectTimeout(5000);
     		conn.setReadTimeout(3000);
     		conn.setRequestMethod("GET");
     		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
     		while(true) {
     			String line = bufferedReader.readLine();
     			if(line == null) {
     				break;
     			}
     			result = result + line;
     		}
     		bufferedReader.close();
     	} catch (Exception e) {
			Logger.error(tag, "http request error", e);
		} finally {
			if(conn != null) {
				conn.disconnect();
			}
		}
     	
     	return result;
     }

     public static Set getAllRegisterDomains() {
    	 Logger.debug(tag, "getAllRegisterDomains()...");
    	 Set resultSet = null;
	     // Every stored value in register_domain.dat is passed through DataStore.decodeString, and
	     // each non-empty result is collected. Duplicates collapse in the set.
	     Properties properties = DataStore.getAllValues("register_domain.dat");
	     if(properties != null) {
	    	    Set set = properties.keySet();
	    	    Set hashSet = new HashSet();
	    	    for(Iterator it = set.iterator();it.hasNext();) {
	    		   String value = properties.getProperty(it.next().toString());
	    		   String domain = DataStore.decodeString(value);
	    		   if(!domain.equals("") && domain != null) {
	    			   hashSet.add(domain);
	    		   }
	    	   }
	    	    // Callers get null, not an empty set, both when the store is absent and when
	    	    // nothing decodes to a domain.
	    	    if(hashSet.size() != 0) {
	    		   resultSet = hashSet;
	    	    } 
	     }
	     return resultSet;
     }

     /**
      * The map is keyed by Context, and each key holds a list of listeners. Adding the same
      * listener twice stores it twice, so it is notified twice. The put stores the existing list
      * again, or the new one.
      */
     public static void addEvent(Map map, Context context, EventListener listener) {
    	Logger.debug(tag, "addEvent()...");
    	 List list = null;
    	 if(!map.containsKey(context)) {
    		 list = new ArrayList();
    	 } else {
    		list = (List)map.get(context);
    	 }
    	 list.add(listener);
    	 map.put(context, list);
     }
    
     /**
      * Every listener in every list is notified. A fresh Event is built per listener, marked
      * handled with no info, so one listener changing its event does not affect the next.
      */
     public static void processEvent(Map map, EventType eventType) {
    	Logger.debug(tag, "processEvent()...");
    	Event event;
    	List list;
	   for(Iterator it = map.entrySet().iterator(); it.hasNext();) {
		   Map.Entry entry = (Map.Entry)it.next();
		   list = (List)entry.getValue();
		   if(list != null) {
			   for(Iterator itList = list.iterator(); itList.hasNext();) {
				   event = new Event();
				   event.setHandled(true);
				   event.setType(eventType);
				   event.setInfo(null);
			   	   ((EventListener)itList.next()).processEvent(event);
			   }
		   }
	   }
     }
     
     public static boolean hasLargerVersionService(Context context) {
    	 Logger.debug(tag, "hasLargerVersionService()...");
    	 int version = getServiceVersion(context);
    	 // True only if a started service with a numeric version suffix above 1 is found.
    	 // getServiceVersion gives -1 when there is none.
    	 return (version > 1) ? true : false;
     }

	public static int randomInt(int max) {
		// Returns a value in [0, max). A max of 0 or less makes Random.nextInt throw
		// IllegalArgumentException.
		return new Random().nextInt(max);
		
	}
     
     public static int getServiceVersion(Context context) {
    	 Logger.debug(tag, "getServiceVersion()...");
    	 int version = -1;
    	 ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    	 // Integer.MAX_VALUE asks for every running service the system will report.
    	 List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
    	 if(services.size() == 0) {
    		 return version;
    	 } else {
    		 for(int i = 0; i < services.size(); i++) {
    			 ActivityManager.RunningServiceInfo service = services.get(i);
    			 int v = -1;
    			 String serviceName = service.service.getClassName();
    			 // the version number is the suffix after the service class prefix
    			 if(serviceName.contains("com.netease.pushservice.core.PushLMessageService_V") && service.started) {
    				 // A started service named "...PushLMessageService_V3" yields 3, and the
    				 // highest such number wins. A non-numeric suffix throws
    				 // NumberFormatException, which is not caught.
    				 v = Integer.parseInt(serviceName.substring("com.netease.pushservice.core.PushLMessageService_V".length()));
    				 if(v > version) {
    					 version = v;
    				 }
    			 }
    		 }
    	 }
    	 return version;
     }

     /**
      * Returns null when building from info throws JSONException, or when type is not one of the listed
      * ack or service types.
      */
     public static Event transformEvent(MessageType type, String info) {
    	Logger.debug(tag, "transformEvent()...");
    	Event event = null;
    	JSONObject jobj = null;
 		int code = -1;
 		try {
			// info must parse as a JSON object with an integer "code". A missing or non-integer
			// code throws JSONException, so the method returns null.
			jobj = new JSONObject(info);
			event = new Event();
			event.setMessage(jobj);
			code = jobj.getInt("code");
		} catch (JSONException e) {
			Logger.error(tag, "new JSONObject failed --> JSON exception ", e);
			return null;
		}
 		
 		// Code 200 counts as success. Any other code is wrapped in a Payload whose message is
 		// looked up by the code's decimal string, for example property "401" for code 401. The
 		// message stays unset when codeProperties is null and is null when the key is absent.
 		if(code == 200) {
 			event.setHandled(true);
 			event.setInfo(null);
 		} else {
 			Payload eventInfo = new Payload();
 			eventInfo.setCode(code);
 			if(ConfigManager.codeProperties != null) {
 				String message = ConfigManager.codeProperties.getProperty(String.valueOf(code));
				eventInfo.setMessage(message);
 			} 
 			event.setInfo(eventInfo);
 		}
 		
 		// The event type is set only after the success or failure info is filled in, and only the
 		// listed acknowledgement and service types map to an EventType.
 		switch(type) {
 		case registerack:
 			event.setType(EventType.REGISTER);
 			break;
 		case bindack:
 			event.setType(EventType.BIND_ACCOUNT);
 			break;
 		case cancel_bindack:
 			event.setType(EventType.CANCEL_BIND_ACCOUNT);
 			break;
 		case reportInfoack:
 			event.setType(EventType.REPORT_INFORMATION);
 			break;
 		case service_connect:
 			event.setType(EventType.SERVICE_CONNECT);
 			break;
 		case service_connect_failed:
 			event.setType(EventType.SERVICE_CONNECT_FAILED);
 			break;
 		case service_disconnect:
 			event.setType(EventType.SERVICE_DISCONNECT);
 			break;
 		case service_send_failed:
 			event.setType(EventType.SERVICE_SEND_FAILED);
 			break;
 		case service_heartbeat_failed:
 			event.setType(EventType.SERVICE_HEARTBEAT_FAILED);
 			break;
 		default:
 			Logger.warn(tag, "error system message type");
 			return null;
 		}
   
 		Logger.debug(tag, "event success is : " + event.isHandled() + " event type: " + event.getType().toString());
 		return event; 
     }
     
     
     public static String generateUUID(Context context) {
    	 Logger.debug(tag, "generateUUID()...");
    	 String deviceId = null;
    	 try {
    		 // A SecurityException or other failure from getPhoneIMEI jumps straight to the catch,
    		 // so the MAC fallback is skipped and deviceId stays null.
    		 String IMEI = getPhoneIMEI(context);
    		 if(TextUtils.isEmpty(IMEI)) {
    			 deviceId = getWifiMacAddress(context);
    		 } else {
    			 deviceId = IMEI;
    		 }
    	 } catch(Exception e) {
    		 Logger.error(tag, "get wifi mac address failed", e);
    	 }
    	 // IMEI "123" gives "123_G5". When no id is found the result is just "_G5".
    	 String uuid = deviceId == null ? "" : deviceId;
    	 uuid = uuid + "_" + "G" + 5;
    	 Logger.debug("uuid is :", uuid);
    	 return uuid;
     }
     
     private static String getPhoneIMEI(Context context) {
    	 Logger.debug(tag, "getPhoneIMEI()...");
    	 TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	 // TelephonyManager.getDeviceId can return null or empty, which the caller treats as
    	 // absent and falls back to the MAC address.
    	 return telephonyManager.getDeviceId();
     	}

     private static String getWifiMacAddress(Context context) {
    	 Logger.debug(tag, "getWifiMacAddress()...");
    	 WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    	 return wifiManager.getConnectionInfo().getMacAddress();
     	}
}
