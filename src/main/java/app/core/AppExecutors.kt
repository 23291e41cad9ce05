/*
 * Provides four shared Executor instances that each hand a Runnable to a new coroutine on a
 * dispatcher picked by an integer code. Disk and network IO use Dispatchers.IO, the main executor
 * uses Dispatchers.Main and the worker executor uses Dispatchers.Default. The accessors on
 * AppExecutors and the aliases in the companion return these same four objects. execute returns at
 * once, and the command runs later on the chosen dispatcher.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.Executor

object AppExecutors {
    @JvmField
    val instance: AppExecutors = this

    @JvmStatic
    fun getInstance(): AppExecutors {
        return this
    }

    fun diskIoExecutor(): Executor {
        return ThreadExecutor.diskIoExecutor
    }

    fun mainThreadExecutor(): Executor {
        return ThreadExecutor.mainThreadExecutor
    }

    fun networkIoExecutor(): Executor {
        return ThreadExecutor.networkIoExecutor
    }

    fun workerThreadExecutor(): Executor {
        return ThreadExecutor.workerThreadExecutor
    }

    class ThreadExecutor private constructor(private val type: Int) : Executor {
        override fun execute(command: Runnable) {
            // Each call builds a new CoroutineScope and keeps no job, so submitted commands cannot
            // be cancelled as a group. The NullPointerException branch is reached only by a type
            // code outside the four defined below.
            when (type) {
                DISK_IO_EXECUTOR -> CoroutineScope(Dispatchers.IO).launch {
                    command.run()
                }
                MAIN_EXECUTOR -> CoroutineScope(Dispatchers.Main).launch {
                    command.run()
                }
                NETWORK_IO_EXECUTOR -> CoroutineScope(Dispatchers.IO).launch {
                    command.run()
                }
                WORK_THREAD_EXECUTOR -> CoroutineScope(Dispatchers.Default).launch {
                    command.run()
                }
                else -> throw NullPointerException()
            }

        }

        companion object {
            @JvmField
            val diskIoExecutor = ThreadExecutor(DISK_IO_EXECUTOR)
            @JvmField
            val mainThreadExecutor = ThreadExecutor(MAIN_EXECUTOR)
            @JvmField
            val networkIoExecutor = ThreadExecutor(NETWORK_IO_EXECUTOR)
            @JvmField
            val workerThreadExecutor = ThreadExecutor(WORK_THREAD_EXECUTOR)

            // Names the Java callers use for the same four executors.
            @JvmField
            val MAIN_THREAD = mainThreadExecutor
            @JvmField
            val DISK_IO = diskIoExecutor
            @JvmField
            val EXECUTOR_SERVICE = workerThreadExecutor

            fun getMainThreadExecutor(): Executor {
                return mainThreadExecutor
            }

            fun getDiskIoExecutor(): Executor {
                return diskIoExecutor
            }
        }

    }

    /**
     * These values only need to be distinct, since execute matches on them.
     */
    private const val MAIN_EXECUTOR = 1
    private const val DISK_IO_EXECUTOR = 0
    private const val NETWORK_IO_EXECUTOR = 2
    private const val WORK_THREAD_EXECUTOR = 3
}
