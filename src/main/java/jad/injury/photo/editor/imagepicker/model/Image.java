package jad.injury.photo.editor.imagepicker.model;

/**
 * A picked image: its name and file path.
 */
public class Image {
    public String name;
    public String path;

    public Image(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
