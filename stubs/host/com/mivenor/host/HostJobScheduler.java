// The device's job scheduler, as the host runs it (Robolectric records scheduled jobs but runs none,
// and drops the work enqueued with them): keeps each job's work and, on runPendingJobs, runs the pending
// jobs the way the system does: binds the job's service, starts the job, hands it its work until none
// is left. Tests and runs that use it declare @Config(shadows = HostJobScheduler.class).
package com.mivenor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mivenor.backend.StandInBackend;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class HostJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final Map<Integer, Queue<JobWorkItem>> work = new HashMap<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        synchronized (work) {
            work.computeIfAbsent(job.getId(), id -> new ArrayDeque<>()).add(item);
        }
        return super.enqueue(job, item);
    }

    /** Runs each pending job to its end (ten seconds at most each, or fails). */
    public static void runPendingJobs(Context context) throws Exception {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Every pending job runs at once, whatever network, charging or timing constraints its
        // JobInfo sets, whereas the system holds a job until those constraints are met.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            scheduler.cancel(job.getId());
            AtomicBoolean finished = new AtomicBoolean();
            IJobCallback callback = new IJobCallback.Stub() {
                @Override
                public JobWorkItem dequeueWork(int jobId) {
                    synchronized (work) {
                        Queue<JobWorkItem> items = work.get(jobId);
                        JobWorkItem item = items == null ? null : items.poll();
                        // With no work left the system ends the job.
                        if (item == null) {
                            finished.set(true);
                        }
                        return item;
                    }
                }

                @Override
                public boolean completeWork(int jobId, int workId) {
                    return true;
                }

                @Override
                public void jobFinished(int jobId, boolean reschedule) {
                    // The reschedule flag is ignored, and the job was cancelled before it started,
                    // so it is not run again; the system instead reschedules a job that finishes
                    // asking for it.
                    finished.set(true);
                }

                @Override
                public void acknowledgeStartMessage(int jobId, boolean ongoing) {
                    if (!ongoing) {
                        finished.set(true);
                    }
                }

                @Override
                public void acknowledgeStopMessage(int jobId, boolean reschedule) {
                }

                @Override
                public void acknowledgeGetTransferredDownloadBytesMessage(int jobId, int workId, long bytes) {
                }

                @Override
                public void acknowledgeGetTransferredUploadBytesMessage(int jobId, int workId, long bytes) {
                }

                @Override
                public void updateEstimatedNetworkBytes(int jobId, JobWorkItem item, long down, long up) {
                }

                @Override
                public void updateTransferredNetworkBytes(int jobId, JobWorkItem item, long down, long up) {
                }

                @Override
                public void setNotification(int jobId, int id, android.app.Notification notification, int policy) {
                }
            };
            Service service = Robolectric.buildService(
                    Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create().get();
            IJobService.Stub.asInterface(service.onBind(new Intent())).startJob(new JobParameters(callback.asBinder(), null,
                    job.getId(), job.getExtras(), job.getTransientExtras(), null, 0, false, false, false, null, null, null));
            StandInBackend.waitFor(finished::get);
            shadowOf(Looper.getMainLooper()).idle();
            service.onDestroy();
        }
    }
}
