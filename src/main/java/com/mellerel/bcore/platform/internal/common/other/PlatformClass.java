package com.mellerel.bcore.platform.internal.common.other;

import android.util.Log;

import com.mellerel.bcore.platform.PlatformModule;
import com.elvano.bcore.base.BCoreLog;

/**
 * Runs a piece of platform code with failures contained. funcHandler skips the call with a warning
 * when both loginModule and object are null; otherwise it runs the Runnable on the activity's UI
 * thread by default, or directly when runOnMain is false. runimpl catches what the Runnable throws
 * and routes only Exceptions to the error callback.
 */
public class PlatformClass {
	public static void funcHandler(Object loginModule,Object object,Runnable runnable) {
		funcHandler(loginModule,object,runnable,true);
	}
	public static void funcHandler(Object loginModule,Object object,Runnable runnable,ImplErrornable error) {
		funcHandler(loginModule,object,runnable,error,true);
	}
	public static void funcHandler(Object loginModule,Object object,Runnable runnable,ImplErrornable error,boolean runOnMain) {
		if (object == null && loginModule == null) {
			BCoreLog.w("call loginmodule=null  can not do this interface");
		}else{
					if (runOnMain) {
						// runOnUiThread runs the task at once when already on the UI thread and
						// otherwise posts it, so it may run after this method returns.
						PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								runimpl(runnable,error);
							}
						});
			}else{
				runimpl(runnable,error);
			}
		}
	}
	public static void funcHandler(Object loginModule,Object object,Runnable runnable,boolean runOnMain) {
		// The default error callback only logs, so the caller hears nothing of the failure.
		funcHandler(loginModule,object,runnable, new ImplErrornable() {
            @Override
            public void run(Exception e) {
                BCoreLog.d("impl class failed:");
            }
        },runOnMain);
	}

	static void runimpl(Runnable runnable,ImplErrornable error){
        try{
			runnable.run();
        } catch (Exception e) {
        	error.run(e);
			BCoreLog.w("impl Exception");
			BCoreLog.v(Log.getStackTraceString(e));
        } catch (AbstractMethodError e) {
			BCoreLog.d("AbstractMethodError");
			BCoreLog.v(Log.getStackTraceString(e));
      } catch (Throwable ex) {
			BCoreLog.d("Throwable");
			BCoreLog.v(Log.getStackTraceString(ex));
      }
	}

	public interface ImplErrornable {
		public void run(Exception e) ;
	}
}
