/*
 * Limits how many HttpTasks run at once. addTask starts a task while fewer than the limit are
 * running and queues it otherwise. onTaskFinish, which tasks call on completion or cancel, frees
 * the slot and starts the next queued task, priority queue first.
 */
package com.obvalia.network;

import java.util.HashSet;
import java.util.LinkedList;

/* Http Task 网络任务队列器.
 */
public class TaskManager {
    private final HashSet<HttpTask> m_running_tasks;
    private final LinkedList<HttpTask> m_normal_waiting_tasks = new LinkedList<>();
    private final LinkedList<HttpTask> m_priority_waiting_tasks = new LinkedList<>();

    private final int m_max_running_tasks;

    // 指定最大的网络请求任务
    public TaskManager(int maxRunningTasks) {
        m_max_running_tasks = maxRunningTasks;
        m_running_tasks = new HashSet<>(maxRunningTasks);
    }

    // add a task in to current queue
    public void addTask(HttpTask task, boolean priority) {
        task.setManager(this);

        // Example with a limit of 2: the first two tasks start at once and the third waits,
        // whatever its priority flag.
        if (m_running_tasks.size() < m_max_running_tasks) {
            m_running_tasks.add(task);
            task.execute();
        } else if (priority) {
            m_priority_waiting_tasks.add(task);
        } else {
            m_normal_waiting_tasks.add(task);
        }
    }

    // clear all tasks
    public void close() {
        m_normal_waiting_tasks.clear();
        m_priority_waiting_tasks.clear();
        // Running tasks are only forgotten here, not cancelled.
        m_running_tasks.clear();
    }

    // 内部调用,在任务执行回调中反馈情况
    public void onTaskFinish(HttpTask task) {
        // A task not in the running set, such as a cancelled task that was only queued, frees no
        // slot and starts nothing.
        if (!m_running_tasks.remove(task))
            return;

        HttpTask nextTask = null;
        if (!m_priority_waiting_tasks.isEmpty()) {
            nextTask = m_priority_waiting_tasks.removeFirst();
        } else if (!m_normal_waiting_tasks.isEmpty()) {
            nextTask = m_normal_waiting_tasks.removeFirst();
        }

        if (nextTask != null) {
            m_running_tasks.add(nextTask);
            nextTask.execute();
        }
    }

    public boolean removeWaitingTask(HttpTask task) {
        boolean removed = m_normal_waiting_tasks.remove(task);
        if (removed)
            return true;

        return m_priority_waiting_tasks.remove(task);
    }
}
