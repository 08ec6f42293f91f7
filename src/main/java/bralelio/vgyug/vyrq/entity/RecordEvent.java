/*
 * Event carrying a path, name and duration as strings, all set by the constructor.
 */
package bralelio.vgyug.vyrq.entity;

public class RecordEvent {


    public String path;
    public String name;

    public String duration;

    public RecordEvent(String path, String name, String duration) {
        this.path = path;
        this.duration = duration;
        this.name = name;
    }
}
