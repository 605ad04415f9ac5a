/* Part of the API server stand-in (see ApiServer): The task list's scripts: goals, hidden tasks and custom tasks (issue 6). */
package server;

final class TaskEndpoints {

    static void register(ApiServer server) {
        Store s = server.store;
    }
}
