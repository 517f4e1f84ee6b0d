// Stand-in for BRunner's tool binding: the class a configuration names under "binding".
package api.running;

import api.definition.ITask;

import java.io.FileNotFoundException;
import java.text.ParseException;

public interface IToolBinding {

    IService createServiceFrom(ITask task) throws FileNotFoundException, ParseException;
}
