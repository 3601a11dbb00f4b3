package ctrip.business.base.logical;

/**
 * How a send ended, as the screens see it. A send of several requests that stopped early has task
 * type 2, and the indexes of the requests it never ran are its child tasks.
 */
public class ResponseModel {

    public static final int TASK_TYPE_SINGLE = 1;
    public static final int TASK_TYPE_WITH_CHILDREN = 2;

    private boolean success = false;
    private boolean canceled = false;
    private int errorCode = 0;
    private int taskType = TASK_TYPE_SINGLE;
    /**
     * Starts empty, so a model never filled in reads as single.
     */
    private int[] childTaskIndexArr = new int[0];

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getTaskType() {
        return taskType;
    }

    /**
     * The array is returned as held; changing it does not update the task type.
     */
    public int[] getChildTaskIndexArr() {
        return childTaskIndexArr;
    }

    public void setChildTaskIndexArr(int[] childTaskIndexArr) {
        this.childTaskIndexArr = childTaskIndexArr;
        // Task type always follows the array: {2, 3} after four requests gives 2, and an empty
        // array gives 1.
        this.taskType = childTaskIndexArr.length > 0 ? TASK_TYPE_WITH_CHILDREN : TASK_TYPE_SINGLE;
    }
}
