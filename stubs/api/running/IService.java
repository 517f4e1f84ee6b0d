// Stand-in for BRunner's service: what a binding gives the runner to run.
package api.running;

public interface IService {

    /** Runs and times the service's steps; an exception in a step ends the run with it. */
    void run() throws Exception;
}
