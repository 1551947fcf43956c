/*
 * Represents one node of the module tree: its id, type, display strings, hidden flag, position,
 * parent id and child Submodules. The recursive helpers flatten the subtree below this node in
 * depth-first pre-order, either as objects or as ids. getDepth counts the parent links between
 * this node and the top by looking each parent up through the app info from
 * AppsCube.getInstance(). A depth set through forceDepth short-circuits that walk. Data's lookup
 * helpers read id, type, hidden and submodules from these objects.
 */
package pl.calnevia.somfycennik.json_model;

import java.util.ArrayList;
import java.util.List;

import pl.calnevia.somfycennik.ScrollItem;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.utils.Util;

public class Module extends ScrollItem {
    private int id;
    private int type;
    private String name;
    private String image;
    private String background;
    private String url;
    private boolean hidden;
    private String validity;
    private String cost;
    private long position;
    /**
     * Two parent id fields exist side by side, but setParentId and withParentId write only
     * parentId.
     */
    private int parent_id = 0;
    private int parentId = 0;
    /**
     * Starts empty; the recursive helpers call size() on this list and on every descendant's list.
     */
    private List<Submodule> submodules = new ArrayList();

    /**
     * -1 means no forced depth, so getDepth computes the depth on every call. Any value of 0 or
     * more set through forceDepth is returned as is.
     */
    private int depth = -1;
    private boolean isGoToFirst = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Module withId(int id) {
        this.id = id;
        return this;
    }

    public int getParentId() {
        // Prefers parent_id when it is non-zero. For example, parent_id 5 and parentId 7 give 5,
        // while parent_id 0 and parentId 7 give 7. When both are 0 the result is 0, which means no
        // parent and ends the getDepth walk.
        return parent_id != 0 ? parent_id : parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public Module withParentId(int parentId) {
        this.parentId = parentId;
        return this;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Module withType(int type) {
        this.type = type;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Module withName(String name) {
        this.name = name;
        return this;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Module withImage(String image) {
        this.image = image;
        return this;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Module withBackground(String background) {
        this.background = background;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Module withUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public Module withHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public Module withValidity(String validity) {
        this.validity = validity;
        return this;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public Module withCost(String cost) {
        this.cost = cost;
        return this;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public Module withPosition(long position) {
        this.position = position;
        return this;
    }

    public List<Submodule> getSubmodules() {
        return submodules;
    }

    public void setSubmodules(List<Submodule> submodules) {
        this.submodules = submodules;
    }

    public Module withSubmodules(List<Submodule> submodules) {
        this.submodules = submodules;
        return this;
    }

    /**
     * Returns a new list of every descendant of this module, not the module itself, in pre-order:
     * each child is followed by its own descendants before the next child. For children B (with
     * child C) and D, the result is B, C, D.
     */
    public ArrayList<Module> getSubmodulesRecursive() {
        ArrayList<Module> modules = new ArrayList();
        for(int i = 0; i < submodules.size(); i++) {
            modules.add(submodules.get(i));
            modules = appendSubmodules(modules, submodules.get(i));
        }
        return modules;
    }

    /**
     * Adds the given submodule's children and their descendants to the passed list and returns
     * that same list, so the reassignment in the caller keeps one shared list.
     */
    private ArrayList<Module> appendSubmodules(ArrayList<Module> modules, Submodule submodule) {
        for (int i = 0; i < submodule.getSubmodules().size(); i++) {
            modules.add(submodule.getSubmodules().get(i));
            modules = appendSubmodules(modules, submodule.getSubmodules().get(i));
        }
        return modules;
    }

    /**
     * Uses the same traversal and order as getSubmodulesRecursive but collects only ids. For
     * example, B (id 2, child C with id 3) and D (id 4) give 2, 3, 4.
     */
    public ArrayList<Integer> getSubmoduleIdsRecursive() {
        ArrayList<Integer> ids = new ArrayList();
        for(int i = 0; i < submodules.size(); i++) {
            ids.add(submodules.get(i).getId());
            ids = appendSubmoduleIds(ids, submodules.get(i));
        }
        return ids;
    }

    private ArrayList<Integer> appendSubmoduleIds(ArrayList<Integer> ids, Submodule submodule) {
        for (int i = 0; i < submodule.getSubmodules().size(); i++) {
            ids.add(submodule.getSubmodules().get(i).getId());
            ids = appendSubmoduleIds(ids, submodule.getSubmodules().get(i));
        }
        return ids;
    }

    /**
     * Pins the depth so later getDepth calls skip the parent walk; passing -1 brings back the
     * computed result.
     */
    public void forceDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Climbs the parent chain one link per loop, looking each parent id up first among top-level
     * modules and then among submodules, with level counting the links followed. A top-level
     * module gets 0, its child 1 and a grandchild 2. If a parent id matches nothing, the levels
     * counted so far are returned. The result is not stored, so each call repeats the walk and the
     * logging.
     */
    public int getDepth() {
        if (depth > -1) {
            return depth;
        }

        Module m;
        int level = 0;
        int parId = getParentId();
        Util.log("Parent ID: " + parId);
        while (parId != 0) {
            // The lookups go through the app info from AppsCube.getInstance(), not through this
            // module's own subtree.
            m = AppsCube.getInstance().getAppInfo().getModuleById(parId);
            if(m == null) {
                m = AppsCube.getInstance().getAppInfo().getSubmoduleById(parId);
                if(m == null) {
                    return level;
                }
            }
            parId = m.getParentId();
            Util.log("Parent ID (loop): " + parId);
            level++;
        }
        return level;
    }

    /**
     * Plain flag, false by default, that only this getter and setter touch in this class.
     */
    public boolean isGoToFirst() {
        return isGoToFirst;
    }

    public void setGoToFirst(boolean goToFirst) {
        isGoToFirst = goToFirst;
    }
}
