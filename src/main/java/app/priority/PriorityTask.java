/*
 * Wraps a runnable with a priority and orders wrappers by that priority's rank alone.
 */
package app.priority;

public class PriorityTask implements PrioritizedTask {
    public final TaskPriority priority;
    public final Runnable task;

    @Override
    public int compareTo(Object o) {
    	// Comparing against anything other than a PriorityTask throws ClassCastException.
    	PriorityTask o2 = (PriorityTask) o;

    	// A smaller ordinal sorts first, so UI_TOP (0) precedes DEFAULT (3).
    	if (priority.ordinal() < o2.priority.ordinal()) {
    		return -1;
	    } else if(priority.ordinal() > o2.priority.ordinal()) {
    		return 1;
	    } else {
    		return 0;
    	}
    }

    public PriorityTask(TaskPriority priority, Runnable task) {
        super();
        this.priority = priority == null ? TaskPriority.DEFAULT : priority;
        this.task = task;
    }
    
    @Override
    public void run() {
        // A null task makes running a no-op.
        if( task != null )
            task.run();
    }

}
