// Backend replacement: the exam info, attempts, answers, results, proctoring endpoints of the platform API.
package server;

public final class ExamRoutes {
    private ExamRoutes() {
    }

    public static void register(Router router, Store store) {
    }
}
