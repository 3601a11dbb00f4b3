package ctrip.business.base.logical;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the sends off the UI thread and hands each one's ResponseModel to the screen that asks for
 * it.
 */
public class ThreadPool {

    private static ThreadPool instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Guarded by its own lock, since both callers and the executor's threads reach it.
     */
    private final HashMap<String, SenderTask> taskMap = new HashMap<String, SenderTask>();

    private ThreadPool() {
    }

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    void execute(SenderTask task) {
        synchronized (taskMap) {
            // Put before the task runs, so a getResponseModel right after senderService finds it.
            taskMap.put(task.getToken(), task);
        }
        executor.execute(task);
    }

    /**
     * When the send of this token has ended, its ResponseModel is stored in BusinessController and
     * msg, with obj = token, goes to the handler. A token that was never sent (its values failed
     * the check) gets a failed ResponseModel.
     */
    public void getResponseModel(final String token, final Handler handler, final Message msg) {
        final SenderTask task;
        synchronized (taskMap) {
            // Removed, so a second call for the same token gets a fresh failed model.
            task = taskMap.remove(token);
        }
        // The wait happens on a pool thread, so the caller never blocks.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ResponseModel model = new ResponseModel();
                if (task != null) {
                    try {
                        model = task.waitForResponseModel();
                    } catch (InterruptedException e) {
                        // An interrupted wait reports a cancel, not the send's outcome.
                        model.setCanceled(true);
                    }
                }
                BusinessController.putResponseModel(token, model);
                msg.obj = token;
                handler.sendMessage(msg);
            }
        });
    }
}
