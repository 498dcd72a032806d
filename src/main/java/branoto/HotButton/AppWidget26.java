package branoto.HotButton;

/**
 * Widget for button 26: AppWidget3 with its own label key and service.
 */
public class AppWidget26 extends AppWidget3 {
	{
		buttonNumber = "26";
		WidgetButtonClass = WidgetButton26.class;
	}
}
