package stubserver;

/** Placeholder entry point of the replacement API server (filled in by the data-layer work). */
public class Main {
    public static void main(String[] args) {
    }
}
