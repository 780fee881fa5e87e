// Backend replacement: the my courses, course access activation, course details, certificates endpoints of the platform API.
package server;

public final class CourseRoutes {
    private CourseRoutes() {
    }

    public static void register(Router router, Store store) {
    }
}
