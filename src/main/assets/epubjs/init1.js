function initialize(cb) {
  var head = document.getElementsByTagName('head')[0];
  var css = document.createElement('link');
  css.rel = 'stylesheet'; css.type = 'text/css'; css.href = 'file:///android_asset/epubjs/founderEpub.css';
  head.appendChild(css);
  var js = document.createElement('script');
  js.type = 'text/javascript'; js.src = 'file:///android_asset/epubjs/founderEpub.js';
  js.onload = function () { if (cb) cb(); };
  head.appendChild(js);
}
