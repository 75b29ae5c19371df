function setFontSize(size) { document.body.style.fontSize = size + 'px'; }
function setLineHeight(h) { document.body.style.lineHeight = h; }
function nightMode() { document.body.className += ' founder-night'; }
function dayMode() { document.body.className = document.body.className.replace(/\s*founder-night/g, ''); }
function pageWidth() { return window.innerWidth || document.documentElement.clientWidth; }
function pageLeft(el) {
  var r = el.getBoundingClientRect(), x = r.left + window.pageXOffset, w = pageWidth();
  return Math.floor(x / w) * w;
}
function findAnchor(id) { return document.getElementById(id) || document.getElementsByName(id)[0]; }
function gotoPageAnchor(id) { var el = findAnchor(id); if (el) window.scrollTo(pageLeft(el), 0); }
function scollPostion() { return window.pageXOffset; }
// anchors: url-encoded {"anchors": url-encoded {"0":{"anchor":..},..}} -> [{"anchor":..,"pos":..}]
function updatePageAnchor(anchors) {
  var list = JSON.parse(decodeURIComponent(JSON.parse(decodeURIComponent(anchors)).anchors)), out = [];
  for (var k in list) { var el = findAnchor(list[k].anchor); if (el) out.push({ anchor: list[k].anchor, pos: pageLeft(el) }); }
  return JSON.stringify(out);
}
// every match of text: its text, index in the page's text, and where it shows
function getResFromSearch(text) {
  var out = []; if (!text) return JSON.stringify(out);
  var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false), node, base = 0;
  while ((node = walker.nextNode())) {
    var s = node.nodeValue, i = s.indexOf(text);
    while (i >= 0) {
      var range = document.createRange(); range.setStart(node, i); range.setEnd(node, i + text.length);
      var r = range.getBoundingClientRect();
      var from = Math.max(0, i - 10);
      out.push({ pageIndex: String(Math.floor((r.left + window.pageXOffset) / pageWidth())), resourceUri: location.href,
        text: s.substring(from, i + text.length + 10), startIndex: String(base + i),
        left: String(Math.round(r.left + window.pageXOffset)), top: String(Math.round(r.top + window.pageYOffset)) });
      i = s.indexOf(text, i + text.length);
    }
    base += s.length;
  }
  return JSON.stringify(out);
}
