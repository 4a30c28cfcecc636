package com.velsano.ems.viewWork;

import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/** A menu command of the test shelf view: hands the context it ran with to the test. */
public class RecordingCommand implements Command {
  /**
   * Static and shared by every instance and test. It holds at most 4 runs, and add throws
   * IllegalStateException when it is full, so tests must poll each run they trigger.
   */
  static final BlockingQueue<CommandContext> RUNS = new ArrayBlockingQueue<>(4);

  public Object exec(CommandContext context, Object clientData) {
    RUNS.add(context);
    return null;
  }

  public Object undo(CommandContext context) {
    return null;
  }

  public String getShortDescription() {
    return "";
  }

  public String getDescription() {
    return "";
  }

  public boolean isUndoable() {
    return false;
  }
}
