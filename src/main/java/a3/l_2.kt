package a3

/** Fallback for runtimes without Throwable.addSuppressed: adds nothing and reads nothing. */
open class l_2 {
    open fun a(cause: Throwable, exception: Throwable) {}

    open fun d(exception: Throwable): List<Throwable> = emptyList()
}
