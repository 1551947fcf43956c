/*
 * Holds one app's settings as plain fields, its screen sections as nested objects (header,
 * content, business card, splash, footer, others, info), a tree of modules and a map of extra
 * properties. Each top-level Module may hold Submodules, which may hold their own. Several helpers
 * walk that tree depth-first: they check a node before its children and finish one branch before
 * moving to the next sibling. Setters and with* methods change this instance in place and store
 * references as given, so a caller that keeps a passed list or object still shares it with this
 * model.
 */
package pl.calnevia.somfycennik.json_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

import pl.calnevia.somfycennik.application.Constants;

/**
 * JSON-backed model of one app's configuration. Most fields have a getter, a setter and a chainable
 * with* variant that returns this instance. The lookup helpers below read only the modules list.
 */
public class Data {

    private int template;
    private String appName;
    private String appSlug;
    private long appId;
    private String appLanguage;
    private long packageType;
    private String mapKey;
    private long senderId;
    private boolean account;
    private boolean ads;
    private boolean branding;
    private boolean walletPoints;
    private boolean requireLogin;
    private long cardId;
    private long lastModified;
    private String googlePlayUrl;
    private String appStoreUrl;
    /**
     * Each nested section starts as null, and its getter returns null until a setter or with*
     * method stores an object.
     */
    private Header header;
    private Content content;
    private BusinessCard businessCard;
    private Splash splash;
    private Footer footer;
    private Others others;
    private Info info;
    /**
     * Starts as an empty list, so on a fresh instance the lookup helpers return null, 0 or an
     * empty list. setModules and withModules replace the reference and do not copy the elements.
     */
    private List<Module> modules = new ArrayList();
    /**
     * Catch-all for names without a dedicated field. A put with an existing name replaces its
     * value, and getAdditionalProperties hands out this same map, so edits made through it change
     * this object.
     */
    private Map<String, Object> additionalProperties = new HashMap();
    /**
     * Both start at -1 and have only plain getters and setters, with no with* variant; no method
     * in this class reads them.
     */
    private int startItemId = -1;
    private int startItemType = -1;

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public Data withTemplate(int template) {
        this.template = template;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Data withAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getAppSlug() {
        return appSlug;
    }

    public void setAppSlug(String appSlug) {
        this.appSlug = appSlug;
    }

    public Data withAppSlug(String appSlug) {
        this.appSlug = appSlug;
        return this;
    }

    public long getAppId() {
        return appId;
    }

    /**
     * Renders the long id in decimal, e.g. 1234 becomes "1234".
     */
    public String getAppIdString() {
        return String.valueOf(appId);
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public Data withAppId(long appId) {
        this.appId = appId;
        return this;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public Data withAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
        return this;
    }

    public long getPackageType() {
        return packageType;
    }

    public void setPackageType(long packageType) {
        this.packageType = packageType;
    }

    public Data withPackageType(long packageType) {
        this.packageType = packageType;
        return this;
    }

    public String getMapKey() {
        return mapKey;
    }

    public void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

    public Data withMapKey(String mapKey) {
        this.mapKey = mapKey;
        return this;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public Data withSenderId(long senderId) {
        this.senderId = senderId;
        return this;
    }

    public boolean getAccount() {
        return account;
    }

    public void setAccount(boolean account) {
        this.account = account;
    }

    public Data withAccount(boolean account) {
        this.account = account;
        return this;
    }

    public boolean getAds() {
        return ads;
    }

    public void setAds(boolean ads) {
        this.ads = ads;
    }

    public Data withAds(boolean ads) {
        this.ads = ads;
        return this;
    }

    public boolean getBranding() {
        return branding;
    }

    public void setBranding(boolean branding) {
        this.branding = branding;
    }

    public Data withBranding(boolean branding) {
        this.branding = branding;
        return this;
    }

    public boolean getWalletPoints() {
        return walletPoints;
    }

    public void setWalletPoints(boolean walletPoints) {
        this.walletPoints = walletPoints;
    }

    public Data withWalletPoints(boolean walletPoints) {
        this.walletPoints = walletPoints;
        return this;
    }

    public boolean getRequireLogin() {
        return requireLogin;
    }

    public void setRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    public Data withRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
        return this;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public Data withCardId(long cardId) {
        this.cardId = cardId;
        return this;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public Data withLastModified(long lastModified) {
        this.lastModified = lastModified;
        return this;
    }

    public String getGooglePlayUrl() {
        return googlePlayUrl;
    }

    public void setGooglePlayUrl(String googlePlayUrl) {
        this.googlePlayUrl = googlePlayUrl;
    }

    public Data withGooglePlayUrl(String googlePlayUrl) {
        this.googlePlayUrl = googlePlayUrl;
        return this;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public Data withAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
        return this;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Data withHeader(Header header) {
        this.header = header;
        return this;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public Data withContent(Content content) {
        this.content = content;
        return this;
    }

    public BusinessCard getBusinessCard() {
        return businessCard;
    }

    public void setBusinessCard(BusinessCard businessCard) {
        this.businessCard = businessCard;
    }

    public Data withBusinessCard(BusinessCard businessCard) {
        this.businessCard = businessCard;
        return this;
    }

    public Splash getSplash() {
        return splash;
    }

    public void setSplash(Splash splash) {
        this.splash = splash;
    }

    public Data withSplash(Splash splash) {
        this.splash = splash;
        return this;
    }

    public Footer getFooter() {
        return footer;
    }

    public void setFooter(Footer footer) {
        this.footer = footer;
    }

    public Data withFooter(Footer footer) {
        this.footer = footer;
        return this;
    }

    public Others getOthers() {
        return others;
    }

    public void setOthers(Others others) {
        this.others = others;
    }

    public Data withOthers(Others others) {
        this.others = others;
        return this;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Data withInfo(Info info) {
        this.info = info;
        return this;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes what every lookup helper sees.
     */
    public List<Module> getModules() {
        return modules;
    }

    public int getStartItemId() {
        return startItemId;
    }

    public void setStartItemId(int _startItemId) {
        startItemId = _startItemId;
    }

    public int getStartItemType() {
        return startItemType;
    }

    public void setStartItemType(int _startItemType) {
        startItemType = _startItemType;
    }


    /**
     * Flattens the tree so that each top-level module is followed by all its descendants in
     * depth-first order. For example, top-level A (child B, whose child is C) and top-level D
     * yield A, B, C, D. The list is new, but its elements are the same Module objects.
     */
    public List<Module> getModulesAndSubmodules() {
        ArrayList<Module> modulesList = new ArrayList();
        for(int i = 0; i < modules.size(); i++){
            modulesList.add(modules.get(i));
            // Descendants come from Module.getSubmodulesRecursive, which leaves out the module
            // itself, so the top-level entry is not added a second time.
            for(int j = 0; j < modules.get(i).getSubmodulesRecursive().size(); j++) {
                modulesList.add(modules.get(i).getSubmodulesRecursive().get(j));
            }
        }
        return modulesList;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public Data withModules(List<Module> modules) {
        this.modules = modules;
        return this;
    }

    @Override
    public String toString() {
        // Uses reflection to print every field, and nested objects through their own toString.
        return ToStringBuilder.reflectionToString(this);
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public Data withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

    /**
     * Searches only the top-level list and returns the first module whose int id equals the long
     * argument after widening. Returns null when nothing matches, including on an empty list.
     */
    public Module getModuleById(long id) {
        Module m = null;
        for(Module module : getModules()) {
            if (module.getId() == id) {
                m = module;
                break;
            }
        }
        return m;
    }

    /**
     * Looks at each top-level module and then its whole submodule tree before moving to the next
     * top-level module. With duplicate ids the earliest branch wins, so a submodule of the first
     * module beats a later top-level module with the same id. Returns null when nothing matches.
     */
    public Module getModuleByIdRecursive(long id) {
        Module found = null;
        for(Module module : getModules()) {
            if (module.getId() == id) {
                found = module;
                break;
            }
            // Modules whose submodule list is null are checked only by their own id.
            if(module.getSubmodules() != null) {
                Submodule s = findSubmoduleByIdRecursive(module.getSubmodules(), id);
                if(s!= null) {
                    // A Submodule can be stored in the Module-typed result because Submodule is a
                    // Module.
                    found = s;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * The local list named modules shadows the field, so the loop reads the field through
     * getModules(). Only the top-level list is filtered, keeping its order, and submodules are
     * never included whatever their hidden flag.
     */
    public List<Module> getVisibleModules() {
        List<Module> modules = new ArrayList<Module>();
        for(Module m : getModules()) {
            if(!m.getHidden()) {
                modules.add(m);
            }
        }
        return modules;
    }

    /**
     * Id of the first top-level module of the files type, or 0 when there is none.
     */
    public int getFilesModuleId() {
        // Compares each top-level module's type with the shared files constant. The break stops at
        // the first match, so later modules of the same type are ignored.
        int moduleId = 0;
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getType() == Constants.FILES_TYPE_ID) {
                moduleId = modules.get(i).getId();
                break;
            }
        }
        return moduleId;
    }

    /**
     * Searches only beneath top-level modules and never returns a top-level module itself, even
     * when its id matches. Top-level modules are tried in list order, the first hit anywhere in a
     * branch is returned, and null is returned when there is none.
     */
    public Submodule getSubmoduleById(long id) {
       for(int i = 0; i < modules.size(); i++){
           Module m = modules.get(i);
           // A null submodule list is skipped rather than passed on.
           if(m.getSubmodules() == null) {
               continue;
           }
           Submodule submodule = findSubmoduleByIdRecursive(m.getSubmodules(), id);
           if (submodule != null) {
               return submodule;
           }
       }
       return null;
    }

    /**
     * Depth-first pre-order search: each submodule is compared before its own children are
     * searched, and those children are exhausted before the next sibling. For example, in [B with
     * child C, D] a search for C's id checks B, recurses into [C], returns C and never reaches D.
     * A null list at any level ends that branch with null.
     */
    private Submodule findSubmoduleByIdRecursive(List<Submodule> submodules, long id) {
        if(submodules == null) {
            return null;
        }
        for(int j = 0; j < submodules.size(); j++) {
            Submodule s = submodules.get(j);
            if(s.getId() == id) {
                return submodules.get(j);
            }
            Submodule found = findSubmoduleByIdRecursive(s.getSubmodules(),id);
            if(found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first top-level module of the given type, or null. Unlike getFilesModuleId it
     * signals absence with null rather than 0, and it does not look at submodules.
     */
    public Module getModuleByType(int moduleType) {
        Module m = null;
        for(Module module : getModules()) {
            if (module.getType() == moduleType) {
                m = module;
                break;
            }
        }
        return m;
    }
}
