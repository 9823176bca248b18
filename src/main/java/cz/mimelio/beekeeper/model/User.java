/*
 * Holds a user's name, email and beehives keyed by string. The no-argument constructor starts with
 * an empty map, while the other constructor keeps the given map itself, which getBeehives returns
 * directly, so changes to it affect the user.
 */
package cz.mimelio.beekeeper.model;

import java.util.HashMap;

public class User {

    private String name;
    private String email;
    private HashMap<String, Beehive> beehives = new HashMap<>();

    public User() {
    }

    public User(String name, String email, HashMap<String, Beehive> beehives) {
        this.name = name;
        this.email = email;
        this.beehives = beehives;
    }

    public String getName() {
        return name;
    }

    public HashMap<String, Beehive> getBeehives() {
        return beehives;
    }

    public String getEmail() { return email; }

}
