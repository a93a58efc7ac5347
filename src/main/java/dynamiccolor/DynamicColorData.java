/*
 * Plain data holder for one shader-based color effect: its name, vertex and fragment shader
 * sources, uniform names and name/value pairs, strength, texel-offset flag and audio settings.
 */
package dynamiccolor;

import java.util.ArrayList;
import java.util.List;

public class DynamicColorData {
    public String name;
    public String vertexShader;
    public String fragmentShader;
    /**
     * Both lists start empty rather than null, so callers can add to them directly.
     */
    public List<String> uniformList = new ArrayList<>();
    public List<UniformData> uniformDataList = new ArrayList<>();
    public float strength;
    public boolean texelOffset = false;
    public String audioPath;
    public boolean audioLooping;

    public static class UniformData {
        public String name;
        public String value;

        public UniformData(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    @Override
    public String toString() {
        // UniformData has no toString of its own, so each entry of uniformDataList prints as the
        // default class name and hash.
        return "DynamicColorData{" +
                "name='" + name + '\'' +
                ", vertexShader='" + vertexShader + '\'' +
                ", fragmentShader='" + fragmentShader + '\'' +
                ", uniformList=" + uniformList +
                ", uniformDataList=" + uniformDataList +
                ", strength=" + strength +
                ", texelOffset=" + texelOffset +
                ", audioPath='" + audioPath + '\'' +
                ", audioLooping=" + audioLooping +
                '}';
    }
}
