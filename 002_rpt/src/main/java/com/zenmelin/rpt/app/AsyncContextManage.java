/*
 * Loads the Spring context named by Application.SPRING_CONFIGS once on a background thread and
 * serves beans from it. initializeContext must be called before getBean: it creates the latch,
 * stores the after-load callback and starts LoadTask. getBean waits on the latch, runs the
 * callback once through a FutureTask and then looks up the bean. One instance is created lazily
 * through the holder class, while the context, latch and callback are static.
 */
package com.zenmelin.rpt.app;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class AsyncContextManage {
	private static CountDownLatch downLatch ;
	private ReentrantLock contextiniLock = new ReentrantLock();
	private static AtomicBoolean hasinitialize = new AtomicBoolean(false);
	private static ApplicationContext rptApplicationContext ;
	private static IinitializeContextAfter initafterdo;
	private static FutureTask futureTask;
	private static Exception loadError;
	private long istart ;
	private AsyncContextManage(){
   
	}
	public static AsyncContextManage  getInstance(){
		return AsyncContextManageHolder.getAsyncContextManage();
	}
	public void initializeContext(IinitializeContextAfter initafterdo) {
	        
			// Unlocked fast path; the check is repeated under the lock so only one caller starts
			// the loader.
			if (hasinitialize.get()){      
	            return;      
	        }
			futureTask = new FutureTask<Object>(new InitializeProcessAfterdo());
	        contextiniLock.lock();
	        try{  
	        	if (hasinitialize.get()){            
	        		return;      
	    	    }    
	        	downLatch = new CountDownLatch(1); 
	        	AsyncContextManage.initafterdo = initafterdo;
	        	new Thread(new LoadTask()).start();
	        }finally{
	        	// Set in finally, so the flag is raised even if starting the thread throws, and no
	        	// later call retries.
	        	hasinitialize.set(true);
		        contextiniLock.unlock();
	        }
	}
	public static Object getBean(String beanName){
		   try {
			      // LoadTask counts down on both success and failure, so waiting callers are
			      // released either way.
			      downLatch.await();
			      if (rptApplicationContext == null) {
			    	  throw new IllegalStateException("Spring context failed to load", loadError);
			      }
				  // FutureTask runs its callable only the first time; later calls return at once
				  // and get returns the stored result, so the callback runs once however many
				  // beans are fetched.
				  futureTask.run();
				  futureTask.get();
		   } catch (InterruptedException e) {
			 Thread.currentThread().interrupt();
			 throw new IllegalStateException(e);
		   } catch (ExecutionException e) {
			 throw new IllegalStateException(e.getCause());
		   } 
		   return rptApplicationContext.getBean(beanName);
	  }
	class LoadTask implements Runnable{

		@Override
		public void run() {
			try{
				istart = System.currentTimeMillis();
				rptApplicationContext = new ClassPathXmlApplicationContext(Application.SPRING_CONFIGS);
				istart = System.currentTimeMillis()-istart;
				System.out.println(Messages.getString("AsyncContextManage.print.0")+istart);//$NON-NLS-1$
			}catch(Exception ex){
				ex.printStackTrace();
				loadError = ex;
			}finally{
			 // Must stay in finally: a missed countDown would leave every getBean caller waiting
			 // forever.
			 downLatch.countDown(); 
			}
		}
		 
		
	}
	class InitializeProcessAfterdo implements Callable<Object>{
		@Override
		public Object call() throws Exception {
			try{
				istart = System.currentTimeMillis();
				AsyncContextManage.initafterdo.initializeafterdo(rptApplicationContext);
				istart = System.currentTimeMillis()-istart;
				System.out.println(Messages.getString("AsyncContextManage.print.1")+istart);//$NON-NLS-1$
			}catch(Exception ex){
				ex.printStackTrace();
				
			}
			return new Object();
		}
		
		
		
	}
	static  class AsyncContextManageHolder{
		static AsyncContextManage asyncContextManage = new AsyncContextManage();
		public static AsyncContextManage getAsyncContextManage(){
			return asyncContextManage;
		}
	}
}
