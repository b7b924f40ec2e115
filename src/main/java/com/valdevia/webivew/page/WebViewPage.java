package com.valdevia.webivew.page;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/**
 * A page that shows the web page at its url.
 */
public class WebViewPage extends AbstractBasePage {
}
