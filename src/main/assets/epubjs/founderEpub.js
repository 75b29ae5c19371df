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
function textNodes() {
  var w = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false), n, out = [];
  while ((n = w.nextNode())) if (n.nodeValue.replace(/\s/g, '').length) out.push(n);
  return out;
}
function markAt(index) {
  var ns = textNodes(), base = 0;
  for (var i = 0; i < ns.length; i++) {
    var len = ns[i].nodeValue.length;
    if (index < base + len || i == ns.length - 1) {
      var off = Math.max(0, Math.min(index - base, len - 1)), range = document.createRange();
      range.setStart(ns[i], off); range.setEnd(ns[i], Math.min(off + 1, len));
      var r = range.getBoundingClientRect(), x = r.left + window.pageXOffset;
      return { index: String(index), left: String(Math.floor(x / pageWidth()) * pageWidth()), top: String(Math.round(r.top + window.pageYOffset)),
        content: ns[i].nodeValue.substr(off, 30), createtime: String(new Date().getTime()), resourceUri: location.href, pos: Math.round(x) };
    }
    base += len;
  }
  return null;
}
// first text on the page now shown
function currentIndex() {
  var ns = textNodes(), base = 0, left = window.pageXOffset, right = left + pageWidth();
  for (var i = 0; i < ns.length; i++) {
    var s = ns[i].nodeValue;
    for (var j = 0; j < s.length; j++) {
      if (/\s/.test(s.charAt(j))) continue;
      var range = document.createRange(); range.setStart(ns[i], j); range.setEnd(ns[i], j + 1);
      var x = range.getBoundingClientRect().left + window.pageXOffset;
      if (x >= left && x < right) return base + j;
      if (x >= right) break;
    }
    base += s.length;
  }
  return 0;
}
function listFrom(data, key) {
  var list = JSON.parse(decodeURIComponent(JSON.parse(decodeURIComponent(data))[key])), out = [];
  for (var k in list) out.push(list[k]);
  return out;
}
var founderMarks = [];
function setEpubBookMark() { var m = markAt(currentIndex()); if (m) founderMarks.push(m); return JSON.stringify(m ? [m] : []); }
function loadBookmark(data) {
  founderMarks = [];
  var l = listFrom(data, 'bookmarks');
  for (var i = 0; i < l.length; i++) { var m = markAt(parseInt(l[i].index, 10)); if (m) founderMarks.push(m); }
  return JSON.stringify(founderMarks);
}
function removeBookmark(data) {
  var l = listFrom(data, 'bookmarks'), gone = {};
  for (var i = 0; i < l.length; i++) gone[String(l[i].index)] = 1;
  founderMarks = founderMarks.filter(function (m) { return !gone[m.index]; });
  return '';
}
function getBookmark(index) { var m = markAt(index); return 'index:' + index + ',pos:' + (m ? m.pos : 0); }
function setBookmark() { var i = currentIndex(), m = markAt(i); return 'index:' + i + ',pos:' + (m ? m.pos : 0); }
var JSBridge_objs = {}, JSBridge_n = 0;
function JSBridge_send(obj) { var id = ++JSBridge_n; JSBridge_objs[id] = obj; location.href = 'jsbridge://ReadNotificationWithId' + id; }
function JSBridge_getJsonStringForObjectWithIdForAndroid(id) { var o = JSBridge_objs[id]; delete JSBridge_objs[id]; if (o) JsonData.setJsonData(JSON.stringify(o)); }
function bridge(type, op, content) { JSBridge_send({ type: { value: type }, op: { value: op }, content: { value: encodeURIComponent(JSON.stringify(content)) } }); }
var founderHL = [], founderColor = 'founder-hl', founderCurrent = null;
function offsetOf(node, off) {
  var ns = textNodes(), base = 0;
  for (var i = 0; i < ns.length; i++) { if (ns[i] === node) return base + off; base += ns[i].nodeValue.length; }
  return -1;
}
function wrap(h) {
  var ns = textNodes(), base = 0, parts = [];
  for (var i = 0; i < ns.length; i++) {
    var len = ns[i].nodeValue.length, a = Math.max(h.s, base), b = Math.min(h.e, base + len);
    if (a < b) parts.push([ns[i], a - base, b - base]);
    base += len;
  }
  for (var k = parts.length - 1; k >= 0; k--) {
    var r = document.createRange(); r.setStart(parts[k][0], parts[k][1]); r.setEnd(parts[k][0], parts[k][2]);
    var span = document.createElement('span'); span.className = 'founder-hl ' + h.cls; span.setAttribute('data-hl', h.index);
    span.onclick = function () { founderCurrent = byIndex(this.getAttribute('data-hl')); };
    r.surroundContents(span);
  }
}
function byIndex(i) { for (var k = 0; k < founderHL.length; k++) if (String(founderHL[k].index) === String(i)) return founderHL[k]; return null; }
function place(h) {
  var el = document.querySelector('[data-hl="' + h.index + '"]');
  if (!el) return;
  var r = el.getBoundingClientRect();
  h.left = String(Math.round(r.left + window.pageXOffset)); h.top = String(Math.round(r.top + window.pageYOffset));
  h.width = String(Math.round(r.width)); h.height = String(Math.round(r.height));
  h.htParContent = (el.parentNode.textContent || '').substr(0, 200);
}
function notesOut() {
  var notes = {};
  for (var k = 0; k < founderHL.length; k++) {
    var h = founderHL[k];
    notes['ele' + k] = JSON.stringify({ index: String(h.index), cls: h.cls, mark: h.mark || '', createtime: h.createtime,
      htContent: h.htContent, htParContent: h.htParContent || '', htStartIndex: String(h.s), left: h.left || '0', top: h.top || '0' });
  }
  var ser = founderHL.map(function (h) { return { s: h.s, e: h.e, cls: h.cls, index: h.index }; });
  return { htColor: founderColor, serializedHighlights: encodeURIComponent(JSON.stringify(ser)), founderNotes: encodeURIComponent(JSON.stringify(notes)) };
}
function selectionHL() {
  var sel = window.getSelection(); if (!sel || !sel.rangeCount || sel.isCollapsed) return null;
  var r = sel.getRangeAt(0), s = offsetOf(r.startContainer, r.startOffset), e = offsetOf(r.endContainer, r.endOffset);
  if (s < 0 || e <= s) return null;
  var h = { s: s, e: e, cls: founderColor, index: new Date().getTime(), createtime: String(new Date().getTime()), htContent: sel.toString() };
  sel.removeAllRanges(); founderHL.push(h); wrap(h); place(h); founderCurrent = h;
  return h;
}
function addHL() { if (selectionHL()) bridge('highLightsref', 'hlcolor', notesOut()); }
function addNote() {
  var h = selectionHL() || founderCurrent; if (!h) return;
  bridge('showNoteRef', 'addnote', { modifyNoteType: h.mark ? 'append' : 'add', cls: h.cls, mark: h.mark || '', htContent: h.htContent,
    htParContent: h.htParContent || '', htStartIndex: String(h.s), left: h.left || '0', top: h.top || '0', width: h.width || '0', height: h.height || '0' });
}
function setNoteToCurrentHL(note) {
  if (!founderCurrent) return;
  founderCurrent.mark = note.modifyNoteType === 'append' && founderCurrent.mark ? founderCurrent.mark + '\n' + note.content : note.content;
  bridge('highLightsref', 'addnote', notesOut());
}
function copyText() { var t = String(window.getSelection() || ''); if (t) bridge('copyTextRef', 'copy', { copyContent: t }); }
function shareText() { var t = String(window.getSelection() || ''); if (t) bridge('shareTextRef', 'share', { shareContent: t }); }
// data: url-encoded {htColor, serializedHighlights, founderNotes: url-encoded {eleN: {index, mark, ...}}}
function loadHighLightAndNote(data) {
  var d = JSON.parse(decodeURIComponent(data)), ser = [], notes = {};
  try { ser = JSON.parse(decodeURIComponent(d.serializedHighlights)); } catch (e) {}
  try { notes = JSON.parse(decodeURIComponent(d.founderNotes)); } catch (e) {}
  if (d.htColor) founderColor = d.htColor;
  founderHL = [];
  for (var k = 0; k < ser.length; k++) {
    var h = ser[k], n = notes['ele' + h.index] || {};
    h.mark = n.mark || ''; h.createtime = n.createtime || ''; h.htContent = '';
    founderHL.push(h); wrap(h); place(h);
    var el = document.querySelector('[data-hl="' + h.index + '"]'); if (el) h.htContent = el.textContent;
  }
}
function updateHLNoteAndBookMark(data, bookmarks) {
  var out = {}, marks = [];
  if (data) loadHighLightAndNote(data);
  for (var k = 0; k < founderHL.length; k++) out['ele' + k] = JSON.stringify({ index: String(founderHL[k].index), left: founderHL[k].left || '0', top: founderHL[k].top || '0' });
  if (bookmarks) { var l = listFrom(bookmarks, 'bookmarks'); for (var i = 0; i < l.length; i++) { var m = markAt(parseInt(l[i].index, 10)); if (m) marks.push(m); } }
  out.bookmarks = JSON.stringify(marks);
  return JSON.stringify(out);
}
function updateVideoView() {
  var v = document.getElementsByTagName('video');
  for (var i = 0; i < v.length; i++) { v[i].style.maxWidth = (pageWidth() - 32) + 'px'; v[i].style.maxHeight = '90vh'; }
}
function findVideo() { var v = document.getElementsByTagName('video'); for (var i = 0; i < v.length; i++) v[i].controls = true; updateVideoView(); }
function loadepubstyle(left, top) { window.scrollTo(left, top); }
console.log('page loaded');
