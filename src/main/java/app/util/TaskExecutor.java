/*
 * Holds one process-wide thread pool that other utilities share, such as AdvertisingId for its
 * background fetch. Its threads come from a nested factory that names them and makes them
 * non-daemon.
 */
package app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.StringDecoder;

public class TaskExecutor {
    /**
     * The pool runs five core threads and queues up to 1024 tasks in the deque. Extra threads, up
     * to 200 in total, start only when the queue is full; after that, AbortPolicy makes execute
     * throw RejectedExecutionException. A keep-alive of 0 ms ends threads beyond the core five as
     * soon as they go idle.
     */
    final public static Executor executor = new ThreadPoolExecutor(5, 200, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(1024), new NamedThreadFactory(Thread.NORM_PRIORITY), new ThreadPoolExecutor.AbortPolicy());

    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * This counter is shared by every factory, so each factory gets a distinct pool number in
         * its prefix. threadNumber counts the threads within one factory.
         */
        static final AtomicInteger poolNumber = new AtomicInteger(1);
        final int priority;
        final ThreadGroup group;
        final String namePrefix;
        final AtomicInteger threadNumber = new AtomicInteger(1);

        NamedThreadFactory(int priority) {
            this(priority, null);
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = null;
            try {
                // A stack size of 0 lets the JVM choose. The name is made of the prefix, a decoded
                // separator and the per-factory counter. Daemon status and priority are set
                // explicitly because a new thread inherits both from the thread that creates it.
                thread = new Thread(this.group, runnable, this.namePrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.threadNumber.getAndIncrement(), 0L);
                if(thread.isDaemon()) {
                    thread.setDaemon(false);
                }

                thread.setPriority(this.priority);
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            return thread;
        }

        NamedThreadFactory(int priority, String name) {
            this.priority = priority;
            SecurityManager securityManager = System.getSecurityManager();
            // The thread group comes from the security manager when one is installed, and
            // otherwise from the thread that constructs the factory.
            this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.namePrefix = (name == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : name)
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + NamedThreadFactory.poolNumber.getAndIncrement();
        }
    }
}
