package intro;

/**
 * One page of the onboarding slider: a title, a description and an image resource.
 */
public class IntroSlide {

    private final String title;
    private final String description;
    private final int imageRes;

    public IntroSlide(String title, String description, int imageRes) {
        this.title = title;
        this.description = description;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageRes() {
        return imageRes;
    }
}
