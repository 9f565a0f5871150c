package app.graph;

import com.norratec.sggl.core.SGRenderer;

import java.util.ArrayList;

import app.geometry.AffineMatrix;
import app.geometry.Bounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the elements of a graph file. An element is one JSON object: "type" names its subclass
 * (typeName), "alpha" and "blendMode" are common to all, the subclass writes its own keys
 * (writeJson / readJson) and "children" holds the child elements in drawing order.
 */
public abstract class GraphElement {

    public SGRenderer renderer = null;
    public Bounds bounds = new Bounds();
    public boolean loaded = false;
    public float alpha = 1.0f;
    public int blendMode = 0;
    public ArrayList<GraphElement> children = new ArrayList<GraphElement>();

    public abstract String typeName();//子类重载
    public void prepare() {}
    public void seek(long t) {}
    public void update() {}
    public void draw(AffineMatrix oldCm) {}
    public void release() {}
    public void readJson(JSONObject json) {}
    public void writeJson(JSONObject json) {}

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", typeName());
        json.put("alpha", alpha);
        json.put("blendMode", blendMode);
        writeJson(json);
        JSONArray childrenJson = new JSONArray();
        for (GraphElement child : children) {
            childrenJson.put(child.toJson());
        }
        json.put("children", childrenJson);
        return json;
    }

    /**
     * Builds the element named by "type" with its children. An unknown type throws JSONException.
     */
    public static GraphElement fromJson(JSONObject json) throws JSONException {
        String type = json.getString("type");
        GraphElement element;
        if ("global".equals(type)) {
            element = new GlobalGraph();
        } else if ("gif".equals(type)) {
            element = new GifGraph();
        } else {
            throw new JSONException("unknown graph element type: " + type);
        }
        element.alpha = (float) json.optDouble("alpha", 1.0);
        element.blendMode = json.optInt("blendMode", 0);
        element.readJson(json);
        JSONArray childrenJson = json.optJSONArray("children");
        if (childrenJson != null) {
            for (int i = 0; i < childrenJson.length(); i++) {
                element.children.add(fromJson(childrenJson.getJSONObject(i)));
            }
        }
        return element;
    }
}
