package alnovio;

public class HttpBundle {
    private final Object data;

    public HttpBundle(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
