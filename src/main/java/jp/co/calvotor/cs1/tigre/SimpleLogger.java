package jp.co.calvotor.cs1.tigre;

public class SimpleLogger {
	String class_name;
	public SimpleLogger(Object c){class_name = c.getClass().getSimpleName();}
	public SimpleLogger(String c){class_name = c;}
	/**
	 * Forwards to Log under the stored name; levels outside VERBOSE to ERROR, such as ASSERT, are
	 * dropped.
	 */
	public void log(int l,String msg){
		switch(l){
		case android.util.Log.VERBOSE: Log.v(class_name, msg); break;
		case android.util.Log.DEBUG: Log.d(class_name, msg); break;
		case android.util.Log.INFO: Log.i(class_name, msg); break;
		case android.util.Log.WARN: Log.w(class_name, msg); break;
		case android.util.Log.ERROR: Log.e(class_name, msg); break;
		default: break;
		}
	}
}
