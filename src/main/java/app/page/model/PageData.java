/*
 * Plain mutable model of a page: a title, an index, a list of nodes and a raw JSON object kept
 * beside the typed fields. Each nested PageNode carries scalar attributes and keyed maps that
 * point at other PageNode instances, so nodes can form a graph of parents, children, links and
 * tags. Every accessor only reads or replaces a field reference, with no validation or copying, so
 * callers share whatever objects they pass in or get back.
 */
package app.page.model;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class PageData {
    public String title;
    public int pageIndex;
    /**
     * getNodes hands back this same list reference, so a caller that edits the returned list edits
     * this page's nodes.
     */
    public List<PageNode> nodes;
    /**
     * Nothing here keeps this JSON object consistent with title, pageIndex or nodes; each is set
     * on its own.
     */
    public JSONObject json;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }

    public List<PageNode> getNodes() { return nodes; }
    public void setNodes(List<PageNode> nodes) { this.nodes = nodes; }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setPageSize(int pageSize) {
    }

    /**
     * Node in a graph of pages whose links live in ConcurrentHashMap fields keyed by string; those
     * maps reject null keys and values, so adding with a null key or node throws
     * NullPointerException.
     */
    public static class PageNode {

        public String label;
        public int order;
        public int total;
        public int flags;
        public int weight;
        public int size;
        public int depth;
        public int count;
        public int index;
        public int rank;
        public String path;
        public String source;
        public String url;
        public String version;
        public String kind;

        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }

        public int getOrder() { return order; }
        public void setOrder(int order) { this.order = order; }

        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }

        public int getFlags() { return flags; }
        public void setFlags(int flags) { this.flags = flags; }

        public int getWeight() { return weight; }
        public void setWeight(int weight) { this.weight = weight; }

        public int getSize() { return size; }
        public void setSize(int size) { this.size = size; }

        public int getDepth() { return depth; }
        public void setDepth(int depth) { this.depth = depth; }

        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }

        public int getIndex() { return index; }
        public void setIndex(int index) { this.index = index; }

        public int getRank() { return rank; }
        public void setRank(int rank) { this.rank = rank; }

        public String getPath() { return path; }
        public void setPath(String path) { this.path = path; }

        public String getSource() { return source; }
        public void setSource(String source) { this.source = source; }

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }

        public String getVersion() { return version; }
        public void setVersion(String version) { this.version = version; }

        public String getKind() { return kind; }
        public void setKind(String kind) { this.kind = kind; }

        /**
         * All four map fields start null and stay null until their setters supply a map.
         */
        public ConcurrentHashMap<String, PageNode> parents;
        public ConcurrentHashMap<String, PageNode> children;
        public ConcurrentHashMap<String, PageNode> linked;
        /**
         * Only a setter exists for tokens, so the list is stored exactly as passed.
         */
        public List<String> tokens;
        public ConcurrentHashMap<String, PageNode> tags;

        public ConcurrentHashMap<String, PageNode> getParents() { return parents; }
        public void setParents(ConcurrentHashMap<String, PageNode> parents) { this.parents = parents; }
        /**
         * Needs setParents to have supplied a map first: with parents still null this throws
         * NullPointerException, while removeParent just does nothing. Putting a second parent
         * under the same kind replaces the first.
         */
        public void addParent(String kind, PageNode parent) { parents.put(kind, parent); }
        public void removeParent(String kind) { if (parents != null) parents.remove(kind); }

        public ConcurrentHashMap<String, PageNode> getChildren() { return children; }
        public void setChildren(ConcurrentHashMap<String, PageNode> children) { this.children = children; }
        /**
         * Same precondition as addParent: children must be set first, and a repeated key replaces
         * the earlier child.
         */
        public void addChild(String key, PageNode node) { children.put(key, node); }
        public void removeChild(String key) { if (children != null) children.remove(key); }

        public ConcurrentHashMap<String, PageNode> getLinked() { return linked; }
        public void setLinked(ConcurrentHashMap<String, PageNode> linked) { this.linked = linked; }

        public void setTokens(List<String> tokens) { this.tokens = tokens; }

        public ConcurrentHashMap<String, PageNode> getTags() { return tags; }
        public void setTags(ConcurrentHashMap<String, PageNode> tags) { this.tags = tags; }

        public void setPrefix(String prefix) { }

        public void setHooks(CopyOnWriteArrayList<PageNode> hooks) { }
    }

}
